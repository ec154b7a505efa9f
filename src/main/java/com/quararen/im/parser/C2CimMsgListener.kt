package com.quararen.im.parser

import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.C2CMsg

/**
 * Receives new private messages while attached.
 */
interface C2CimMsgListener {
    /** True when the message was taken. */
    fun onNewMessage(msg: C2CMsg): Boolean

    fun attach() = ImMsgDispatcher.registerListener(this)

    fun registerListener() = attach()

    fun detach() = ImMsgDispatcher.unregisterListener(this)
}
