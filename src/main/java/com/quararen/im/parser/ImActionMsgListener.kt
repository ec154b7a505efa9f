/*
 * Receives IM SDK messages, keeps only custom-element ones from group bigGroupId, decodes the
 * payload as text and runs it through the dispatcher's group parsers. The first non-null bean goes
 * to onActionMsg, which calls each handler registered for its action in registration order.
 * initialize attaches to the dispatcher and the SDK; release detaches from both and drops all
 * handlers.
 */
package com.quararen.im.parser

import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.ActionMsgBean
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Hands the action messages of the IM group bigGroupId (and the lines the user sends there) to the
 * handler registered for their action; between initialize and release.
 */
class ImActionMsgListener {
    /**
     * Read on every incoming message, so it can change after initialize.
     */
    var bigGroupId = ""
    var initialized = false
        private set
    private val handlers = HashMap<Int, MutableList<(ActionMsgBean) -> Unit>>()

    private val imListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            // Messages from other groups or without a custom element are dropped, as are null
            // ones.
            if (msg == null || msg.groupID != bigGroupId || msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return
            // String(ByteArray) decodes with the platform default charset, UTF-8 on Android.
            val text = String(msg.customElem.data)
            ImMsgDispatcher.getGroupParsers().firstNotNullOfOrNull { it.parse(text) }?.let { onActionMsg(it) }
        }
    }

    fun initialize() {
        initialized = true
        ImMsgDispatcher.addActionMsgListener(this)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(imListener)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ActionMsgBean> register(action: Int, handler: (T) -> Unit): ImActionMsgListener {
        // Handlers for the same action accumulate. The cast is unchecked, so T has to match the
        // bean the parser yields for that action, such as MsgGiftMsg for gift actions.
        handlers.getOrPut(action) { ArrayList() }.add(handler as (ActionMsgBean) -> Unit)
        return this
    }

    fun onActionMsg(msg: ActionMsgBean) {
        handlers[msg.action]?.forEach { it(msg) }
    }

    fun release() {
        initialized = false
        // After release, handlers must be registered again; calling initialize alone restores
        // none.
        handlers.clear()
        ImMsgDispatcher.removeActionMsgListener(this)
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(imListener)
    }
}
