package com.quararen.base.been

/** A chest opened: the diamonds left and the gifts it gave. */
class OpenChestGiftBean(var balance: Long = 0, var rewards: ArrayList<GiftItemBean> = ArrayList())
