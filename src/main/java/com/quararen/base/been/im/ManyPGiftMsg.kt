package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean

/** A gift sent to several users at once (GIFT_MANY_PEOPLE); the receivers are msg.toUsers. */
class ManyPGiftMsg : MsgBean() {
    var giftBean: GiftItemBean? = null
}
