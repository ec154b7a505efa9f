package com.quararen.living.callback

import androidx.fragment.app.FragmentActivity
import com.quararen.base.been.UserInfo

/**
 * The room's dialogs: opens a user's card from the room's panels, and holds the dialogs to be
 * dismissed when the room switches.
 */
object RoomDialogManager {
    interface DismissListener {
        fun onDismiss()
    }

    private val dismissListeners = ArrayList<DismissListener>()

    fun getDismissListeners(): MutableList<DismissListener> = dismissListeners

    /** Opens the card of user uid in the open room (from tells where it was tapped). */
    fun showUserCardDialog(activity: FragmentActivity?, uid: String, isMystery: Boolean, from: Int) {
        LiveRoomListenerManager.onUserClick(UserInfo().apply {
            this.uid = uid.toInt()
            mystery = if (isMystery) 1 else 0
        })
    }
}
