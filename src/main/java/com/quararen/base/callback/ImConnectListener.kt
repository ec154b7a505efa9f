package com.quararen.base.callback

/** Told when the IM connection is (re)established, so a room can rejoin. */
interface ImConnectListener {
    fun onConnected()
}
