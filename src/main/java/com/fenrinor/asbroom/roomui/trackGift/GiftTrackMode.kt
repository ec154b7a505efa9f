package com.fenrinor.asbroom.roomui.trackGift

/** One gift waiting for, or shown on, a gift track of the room. */
class GiftTrackMode
