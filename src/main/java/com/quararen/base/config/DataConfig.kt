package com.quararen.base.config

import com.quararen.base.been.im.MsgBean
import com.quararen.im.been.ActionMsgBean
import com.quararen.ut.SpUtil

/** Switches the room screens read. */
object DataConfig {
    @JvmField
    val instance = this

    /** Whether gift effects (animations and gift messages) show in rooms. */
    var isGiftEnabled = true

    /** Whether rooms keep the winning messages of the app-wide IM group. */
    var imBigGroupOpen = false

    fun isImBigGroupOpen() = imBigGroupOpen

    /** The world-chat lines of this run, kept while its screen comes and goes. */
    val actionMsgList = ArrayList<ActionMsgBean>()

    /** The pinned world-chat line, shown again while its interval lasts. */
    var topMsg: MsgBean? = null

    /** When the daily gift-pack offer was last shown (ms); kept across runs. */
    fun getGiftPackShowTime() = SpUtil.getSp("DataConfig").getLong("giftPackShowTime", 0L)

    fun setGiftPackShowTime(time: Long) = SpUtil.getSp("DataConfig").edit().putLong("giftPackShowTime", time).apply()

    /** The background music's repeat mode. */
    val repeatMode = RepeatMode()
}
