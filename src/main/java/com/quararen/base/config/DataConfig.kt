package com.quararen.base.config

import com.quararen.base.been.im.MsgBean
import com.quararen.im.been.ActionMsgBean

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

    /** The background music's repeat mode. */
    val repeatMode = RepeatMode()
}
