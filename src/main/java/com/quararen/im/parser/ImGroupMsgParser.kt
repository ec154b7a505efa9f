package com.quararen.im.parser

import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.im.been.ActionMsgBean
import com.quararen.json.JsonUtil
import org.json.JSONObject

/** Turns the text of a group message into its action bean, or null when it is not one. */
interface ImGroupMsgParser {
    fun parse(text: String): ActionMsgBean?
}

/** The custom JSON {userAction, ...}: gift actions give MsgGiftMsg, the emoji EmojiItemMsg, others MsgBean. */
object ActionMsgParser : ImGroupMsgParser {
    override fun parse(text: String): ActionMsgBean? {
        val action = try { JSONObject(text).optInt("userAction", -1) } catch (e: Exception) { return null }
        if (action < 0) return null
        val cls = when (action) {
            MsgType.GIFT.value, MsgType.GIFT_CHEST.value, MsgType.FULL_SERVICE_GIFT.value -> MsgGiftMsg::class.java
            MsgType.EMOJI.value -> EmojiItemMsg::class.java
            else -> MsgBean::class.java
        }
        return JsonUtil.fromJson(text, cls)
    }
}
