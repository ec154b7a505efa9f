package com.quararen.base.callback

/** Holds the screens that want to hear of IM (re)connections and tells them when IM logs in. */
object ImConnectManager {
    private val listeners = ArrayList<ImConnectListener>()

    fun addListener(listener: ImConnectListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ImConnectListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun onConnected() {
        ArrayList(listeners).forEach { it.onConnected() }
    }
}
