package com.quararen.base.helper.im

import com.galmeto.base.utils.TCUtils
import com.quararen.im.ImCallback
import com.quararen.im.TIMValueCallBackWarp
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Sends private messages to an app uid (the IM prefix is added here).
 */
object ImSender {
    @JvmField
    val instance = this

    private val manager get() = V2TIMManager.getMessageManager()

    fun sendText(chatId: String, content: String, callback: ImCallback?) =
        sendMessage(chatId, manager.createTextMessage(content), ImSendC2CTextCallback(callback))

    fun sendImage(chatId: String, path: String, callback: ImCallback?) =
        sendMessage(chatId, manager.createImageMessage(path), callback)

    fun sendVoice(chatId: String, path: String, seconds: Int, callback: ImCallback?) =
        sendMessage(chatId, manager.createSoundMessage(path, seconds), callback)

    fun sendEmoji(chatId: String, emoji: String, index: Int, callback: ImCallback?) =
        sendMessage(chatId, manager.createFaceMessage(index, emoji.toByteArray()), callback)

    fun sendCustom(chatId: String, json: String, callback: ImCallback?) =
        sendMessage(chatId, manager.createCustomMessage(json.toByteArray()), callback)

    fun sendMessage(chatId: String, message: V2TIMMessage, callback: ImCallback?) {
        manager.sendMessage(message, TCUtils.addImPrefix(chatId), null, 0,
            false, null, TIMValueCallBackWarp(callback))
    }
}
