package com.fenrinor.asbroom.roomui.trackGift

/** One gift handed to a gift track (GiftTrackManager.dispatchMode). */
class GiftTrackMode
