package com.quararen.base.been.im

import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.UserInfo

/** A gift sent to several users at once (see MsgType): the gift and its receivers. */
class ManyPGiftMsg : MsgBean() {
    var giftBean: GiftItemBean? = null
    var toUsers: List<UserInfo>? = null
}
