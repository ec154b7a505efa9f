/*
 * Supplies a GiftTrackView implementation for this package, and its only stored state is the
 * single nullable callback.
 */
package com.quararen.living.weidgt

import com.fenrinor.asbroom.roomui.trackGift.GiftTrackMode
import com.fenrinor.asbroom.roomui.trackGift.GiftTrackView

class GiftTrackViewImp:GiftTrackView{
    override fun clear() {
        TODO("not implemented")
    }

    /**
     * Starts as null and nothing here assigns it, so any code that invokes it needs a safe call.
     */
    override var callback: (() -> Unit)?=null

    override fun canAccept(giftTrackMode: GiftTrackMode): Boolean {
        TODO("not implemented")
    }

    override fun assignMode(giftTrackMode: GiftTrackMode) {
        TODO("not implemented")
    }

    override fun isBusy(): Boolean {
        TODO("not implemented")
    }


}
