package com.galmeto.im

import com.galmeto.im.call.AddFriendListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import kotlin.jvm.internal.Ref

/**
 * Once the peer is a friend, sends the invite message to the contact (C2C) or group id, whichever
 * is set, then marks the joinGroupId conversation read.
 */
internal class UnionInviteCallback(
    private val sender: MessageSender,
    private val message: V2TIMMessage,
    private val groupId: Ref.ObjectRef<String>,
    private val contactValue: Ref.ObjectRef<String>,
    private val joinGroupId: String
) : AddFriendListener {
    override fun onAddFriendSuccess() {
        V2TIMManager.getMessageManager().sendMessage(message, contactValue.element.ifEmpty { null },
            groupId.element.ifEmpty { null }, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(msg: V2TIMMessage?) {
                    sender.setAllReadMessage(joinGroupId)
                }

                override fun onError(code: Int, desc: String?) {}
                override fun onProgress(progress: Int) {}
            })
    }

    override fun onAddFriendError(code: Int, msg: String?) {}
}
