package com.quararen.im

import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands incoming private messages to the attached C2C listeners.
 */
object ImMsgDispatcher {
    private val c2cListeners = CopyOnWriteArrayList<C2CimMsgListener>()

    fun registerListener(listener: C2CimMsgListener) {
        if (!c2cListeners.contains(listener)) c2cListeners.add(listener)
    }

    fun unregisterListener(listener: C2CimMsgListener) {
        c2cListeners.remove(listener)
    }

    fun dispatchC2C(msg: C2CMsg) {
        c2cListeners.forEach { it.onNewMessage(msg) }
    }
}
