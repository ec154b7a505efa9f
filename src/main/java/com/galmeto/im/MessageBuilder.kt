/*
 * Holds a target id, the conversation type and the ElemOption set last. send turns the option's
 * JSON into a custom message (as bytes) or a text message and sends it. Without addElemOption the
 * default empty text option goes out as "{}".
 */
package com.galmeto.im

import com.galmeto.base.IMConversationType
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * Builds one message from an ElemOption and sends it to a group or a C2C peer.
 */
class MessageBuilder(private val conversation: IMConversationType, private val id: String) {
    private var option = ElemOption()

    fun addElemOption(option: ElemOption): MessageBuilder {
        this.option = option
        return this
    }

    fun send(callback: V2TIMSendCallback<V2TIMMessage>?) {
        val manager = V2TIMManager.getMessageManager()
        // toByteArray encodes the JSON as UTF-8.
        val message = if (option.type == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM)
            manager.createCustomMessage(option.toString().toByteArray())
        else manager.createTextMessage(option.toString())
        // The id fills the group slot for a group and the receiver slot otherwise, with priority
        // 0, not online-only and no offline push info.
        if (conversation == IMConversationType.Group) {
            manager.sendMessage(message, null, id, 0, false, null, callback)
        } else {
            manager.sendMessage(message, id, null, 0, false, null, callback)
        }
    }
}
