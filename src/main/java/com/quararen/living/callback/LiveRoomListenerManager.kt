package com.quararen.living.callback

import com.quararen.base.been.UserInfo

/**
 * Lets the room's lists and rankings open a user's card in the open room: the room registers
 * itself while it is up.
 */
object LiveRoomListenerManager {
    private val listeners = ArrayList<ShowUserCardListener>()

    fun register(listener: ShowUserCardListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ShowUserCardListener) {
        listeners.remove(listener)
    }

    /** Opens the card of user in the registered room. */
    fun onUserClick(user: UserInfo) {
        listeners.forEach { it.showUserCard(user) }
    }

    fun openUserDetailDialog(user: UserInfo) = onUserClick(user)
}
