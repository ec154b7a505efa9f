package com.fenrinor.asbroom.roomui.trackGift

import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import java.util.LinkedList

object GiftTrackManager : RoomStatusMonitor {

    private val views = arrayListOf<GiftTrackView>()
    private val pendingModes = LinkedList<GiftTrackMode>()

    /**
     * Registered when the object is first used, and again by each new track after a close.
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
        AudioRoomManager.addMonitor(this)
        views.add(giftTrackView)
        // when a track frees up, hand it the oldest queued gift
        giftTrackView.callback = callback@{
            // An empty queue leaves the freed track idle.
            val head = pendingModes.peek() ?: return@callback
            // The head leaves the queue only after an idle track took it; otherwise it waits for
            // the next freed track.
            views.firstOrNull { !it.isBusy() }?.let {
                it.assignMode(head)
                pendingModes.poll()
            }
        }
    }

    /**
     * One track takes the gift: a busy track that accepts it first, else an idle one.
     */
    fun dispatchMode(giftTrackMode: GiftTrackMode) {
        val track = views.firstOrNull { it.isBusy() && it.canAccept(giftTrackMode) }
            ?: views.firstOrNull { !it.isBusy() }
        track?.assignMode(giftTrackMode)
        if (track == null) {
            // Queued gifts go out oldest first.
            pendingModes.add(giftTrackMode)
        }
    }

}
