package com.fenrinor.asbroom.roomui.trackGift

import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import java.util.LinkedList

object GiftTrackManager : RoomStatusMonitor {

    private val views = arrayListOf<GiftTrackView>()
    private val pendingModes = LinkedList<GiftTrackMode>()

    /**
     * Registered once, when the object is first used.
     */
    init {
        AudioRoomManager.addMonitor(this)
    }

    override fun onCloseRoom() {
        views.forEach {
            it.clear()
        }
        views.clear()
        pendingModes.clear()
        AudioRoomManager.removeMonitor(this)
    }

    override fun onMinimizeWindow() {
        views.forEach {
            it.clear()
        }
        pendingModes.clear()
        views.clear()
        AudioRoomManager.removeMonitor(this)
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
        super.onResumeFromMin(roomSession)
    }

    /**
     * Tracks stay registered; only their content and the queue are dropped.
     */
    override fun onRoomSessionChange(roomSession: RoomSession) {
        views.forEach {
            it.clear()
        }
        pendingModes.clear()
    }

    fun addGiftTrackView(giftTrackView: GiftTrackView) {
        views.add(giftTrackView)
        // when a track frees up, hand it the oldest queued gift
        giftTrackView.callback = callback@{
            // An empty queue leaves the freed track idle.
            val head = pendingModes.peek() ?: return@callback
            val idle = views.firstOrNull { !it.isBusy() }
            idle?.assignMode(head)
            val assigned = idle != null
            // The head leaves the queue only after an idle track took it; otherwise it waits for
            // the next freed track.
            if (assigned) {
                pendingModes.poll()
            }
        }
    }

    /**
     * Busy tracks that accept the gift come first; idle tracks are tried only if none did.
     */
    fun dispatchMode(giftTrackMode: GiftTrackMode) {
        // One track takes the gift.
        val track = views.firstOrNull { it.isBusy() && it.canAccept(giftTrackMode) }
            ?: views.firstOrNull { !it.isBusy() }
        track?.assignMode(giftTrackMode)
        val assigned = track != null

        if (!assigned) {
            // Queued gifts go out oldest first.
            pendingModes.add(giftTrackMode)
        }
    }

}
