/*
 * After a group text is sent, reports success to the caller and then echoes the sent text back to
 * local action listeners as a parsed message. The shared ref carries the parsed bean between the
 * parsing loop and the delivery check.
 */
package com.quararen.base.helper.im

import com.quararen.base.been.im.MsgType
import com.quararen.im.ImCallback
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.ActionMsgBean

import kotlin.jvm.internal.Ref

/**
 * 发送群消息
 */
internal class ImSendGroupMessageCallback(
        private val callback: ImCallback?,
        private val ref: Ref.ObjectRef<ActionMsgBean>,
        private val text: String) : ImCallback {
    override fun onSuccess() {
        callback?.onSuccess()

        // If the dispatcher returns null listeners, nothing is echoed. For each listener the text
        // is parsed again.
        ImMsgDispatcher.getActionMsgListeners()?.forEach { listener ->
            ImMsgDispatcher.getGroupParsers().forEach {
                // Each parser overwrites ref.element, so only the last parser's result is
                // delivered. With no parsers, whatever ref already held is used.
                ref.element = it.parse(text)
            }

            ref.element?.let {
                // Only beans whose action matches TEXT_MSG reach the listener; other parse results
                // are dropped.
                if (it.action == MsgType.TEXT_MSG.value) {
                    listener.onActionMsg(it)
                }
            }

        }
    }

    override fun onError(code: Int, msg: String?) {
        callback?.onError(code,msg)
    }

}
