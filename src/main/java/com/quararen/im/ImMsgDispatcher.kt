package com.quararen.im

import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.ActionMsgParser
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.im.parser.ImActionMsgListener
import com.quararen.im.parser.ImGroupMsgParser
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands incoming private messages to the attached C2C listeners, and keeps the listeners of group
 * action messages with the parsers that turn a group message's text into its action bean.
 */
object ImMsgDispatcher {
    private val c2cListeners = CopyOnWriteArrayList<C2CimMsgListener>()
    private val actionMsgListeners = CopyOnWriteArrayList<ImActionMsgListener>()
    private val groupParsers = listOf<ImGroupMsgParser>(ActionMsgParser)

    fun getActionMsgListeners(): List<ImActionMsgListener>? = actionMsgListeners

    fun getGroupParsers() = groupParsers

    fun addActionMsgListener(listener: ImActionMsgListener) {
        actionMsgListeners.addIfAbsent(listener)
    }

    fun removeActionMsgListener(listener: ImActionMsgListener) {
        actionMsgListeners.remove(listener)
    }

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
