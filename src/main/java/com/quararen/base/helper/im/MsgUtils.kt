/*
 * Turns IM SDK messages into C2CMsgBean rows for the private chat. buildMsg picks msgType and text
 * by element kind, and handleCustomMsg classifies custom payloads. createMsg makes a row for a
 * message the current user sends, and buildMessage fills a room MsgBean. ImHelper uses buildMsg
 * for new and history messages and handleCustomMsg for conversation previews.
 */
package com.quararen.base.helper.im

import com.galmeto.base.utils.TCUtils
import com.google.gson.Gson
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.C2CCustomBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.UserInfoManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Builds private-chat rows (new ones of the current user, rows of received IM messages) and room
 * messages.
 */
object MsgUtils {
    @JvmField
    val instance = this

    /** A row of the current user; content as C2CMsgBean.txtContent. */
    fun createMsg(type: Int, content: String?): C2CMsgBean = C2CMsgBean().apply {
        msgType = type
        txtContent = content
        sender = UserInfoManager.uid
        isSelf = true
        // Seconds, the same unit as the IM timestamps that buildMsg copies.
        time = System.currentTimeMillis() / 1000
        // The nanoTime suffix keeps two rows made within the same second apart.
        uniqueId = "local_" + System.nanoTime()
    }

    fun buildMsg(message: V2TIMMessage): C2CMsgBean {
        val bean = when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> C2CMsgBean().apply { msgType = 1; txtContent = message.textElem.text }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> C2CMsgBean().apply { msgType = 2; txtContent = message.imageElem.url }
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> C2CMsgBean().apply {
                msgType = 3; txtContent = message.soundElem.url; duration = message.soundElem.duration
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> C2CMsgBean().apply { msgType = 4; txtContent = String(message.faceElem.data) }
            // The preview text from handleCustomMsg is replaced by the raw JSON payload, so
            // msgType stays 5 but txtContent holds the full data.
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> handleCustomMsg(message).apply { txtContent = String(message.customElem.data) }
            else -> C2CMsgBean().apply { msgType = 1; txtContent = "[未知消息]" }
        }
        bean.timMessage = message
        bean.uniqueId = message.msgID
        // The IM prefix is removed so sender compares directly with app uids such as
        // UserInfoManager.uid.
        bean.sender = TCUtils.delImPrefixForString(message.sender)
        bean.isSelf = message.isSelf
        // isPeerRead tells whether the peer has read the message.
        bean.isRead = message.isPeerRead
        bean.time = message.timestamp
        return bean
    }

    /** A custom message as a conversation preview: a gift gives msgType 5 and its text. */
    fun handleCustomMsg(message: V2TIMMessage): C2CMsgBean {
        // Gson gives null for empty data, and the safe call below turns that into the unknown
        // placeholder. Malformed JSON throws out of this method.
        val custom = Gson().fromJson(String(message.customElem.data), C2CCustomBean::class.java)
        return C2CMsgBean().apply {
            msgType = 5
            // Example: msgType CHAT_GIFT with content "x2 abc" gives the gift tag followed by "x2
            // abc"; any other msgType gives the placeholder.
            txtContent = if (custom?.msgType == "CHAT_GIFT") "[礼物]" + custom.content else "[未知消息]"
        }
    }

    /** A message of type in room conversationId from roomUserInfo, to receiveUserInfo if any. */
    fun buildMessage(
        type: MsgType,
        conversationId: String,
        content: String,
        roomUserInfo: UserInfo?,
        receiveUserInfo: UserInfo? = null
    ) = MsgBean().apply {
        userAction = type.value
        msg = Msg().apply {
            chatId = conversationId
            // Both ids take conversationId, so the message addresses the room itself.
            roomId = conversationId
            this.content = content
            fromUserInfo = roomUserInfo
            // receiveUserInfo defaults to null, which leaves toUserInfo empty for messages to the
            // whole room.
            toUserInfo = receiveUserInfo
        }
    }
}
