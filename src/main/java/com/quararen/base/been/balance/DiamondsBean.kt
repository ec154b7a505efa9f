package com.quararen.base.been.balance

import com.quararen.base.been.GiftItemBean

/**
 * The sender's diamonds after a gift was sent, the multiplier a lucky gift won ("" when none) and
 * the gifts an opened chest gave.
 */
class DiamondsBean(var balance: String = "", var mutil: String = "", var rewards: ArrayList<GiftItemBean> = ArrayList())
