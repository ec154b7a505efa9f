package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean

/** A gift message (see MsgType): the gift, with the number sent in giftNum. */
class MsgGiftMsg : MsgBean() {
    lateinit var giftBean: GiftItemBean
}
