package com.quararen.base.helper.im

import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType

/** Builds room messages. */
object MsgUtils {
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
            roomId = conversationId
            this.content = content
            fromUserInfo = roomUserInfo
            toUserInfo = receiveUserInfo
        }
    }
}
