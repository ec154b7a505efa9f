/*
 * Track contract that GiftTrackManager feeds via assignMode, queueing gifts whenever every track
 * is busy.
 */
package com.fenrinor.asbroom.roomui.trackGift

interface GiftTrackView {

    var callback: (() -> Unit)?

    fun assignMode(mode: GiftTrackMode)

    fun isBusy(): Boolean

    fun canAccept(mode: GiftTrackMode): Boolean

    fun clear()

}
