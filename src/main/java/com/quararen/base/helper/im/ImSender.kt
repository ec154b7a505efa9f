/*
 * Wraps the IM SDK's message manager. Each private send method creates one kind of message and
 * passes it to sendMessage, which adds the IM prefix to the app uid and sends it. sendGroupMessage
 * instead sends a custom message to a group id as given. Text sends pass the caller's callback
 * into ImSendC2CTextCallback before it reaches TIMValueCallBackWarp.
 */
package com.quararen.base.helper.im

import com.galmeto.base.utils.TCUtils
import com.quararen.im.ImCallback
import com.quararen.im.TIMValueCallBackWarp
import com.quararen.json.JsonUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * Sends private messages to an app uid (the IM prefix is added here) and room messages to an IM
 * group (custom messages carrying their JSON).
 */
object ImSender {
    @JvmField
    val instance = this

    /**
     * Fetched anew at each use rather than stored.
     */
    private val manager get() = V2TIMManager.getMessageManager()

    fun sendText(chatId: String, content: String, callback: ImCallback?) =
        sendMessage(chatId, manager.createTextMessage(content), ImSendC2CTextCallback(callback))

    fun sendImage(chatId: String, path: String, callback: ImCallback?) =
        sendMessage(chatId, manager.createImageMessage(path), callback)

    fun sendVoice(chatId: String, path: String, seconds: Int, callback: ImCallback?) =
        sendMessage(chatId, manager.createSoundMessage(path, seconds), callback)

    /**
     * The emoji goes into the face element's data as UTF-8 bytes next to its index;
     * MsgUtils.buildMsg decodes the same bytes back to text.
     */
    fun sendEmoji(chatId: String, emoji: String, index: Int, callback: ImCallback?) =
        sendMessage(chatId, manager.createFaceMessage(index, emoji.toByteArray()), callback)

    fun sendCustom(chatId: String, json: String, callback: ImCallback?) =
        sendMessage(chatId, manager.createCustomMessage(json.toByteArray()), callback)

    fun sendMessage(chatId: String, message: V2TIMMessage, callback: ImCallback?) {
        // The prefixed id fills the receiver slot and the group is null. Priority is 0,
        // onlineUserOnly is false and there is no offline push info.
        manager.sendMessage(message, TCUtils.addImPrefix(chatId), null, 0,
            false, null, TIMValueCallBackWarp(callback))
    }

    /** msg: a message bean, or its JSON already. */
    fun sendGroupMessage(groupId: String, msg: Any, callback: V2TIMSendCallback<V2TIMMessage>?) {
        // A String is sent unchanged; anything else is turned into JSON first.
        val json = msg as? String ?: JsonUtil.toJson(msg)
        val message = V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())
        // Receiver is null and groupId is used without the IM prefix, unlike private sends.
        V2TIMManager.getMessageManager().sendMessage(message, null, groupId, 0, false, null, callback)
    }
}
