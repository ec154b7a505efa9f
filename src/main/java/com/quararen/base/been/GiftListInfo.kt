package com.quararen.base.been

/**
 * The gifts of one gift-panel tab and the one picked there.
 */
class GiftListInfo {
    val list: MutableList<GiftItemBean> = ArrayList()
    var selectedGift: GiftItemBean? = null

    fun saveGiftList(gifts: List<GiftItemBean>) {
        list.clear()
        list.addAll(gifts)
    }

    /** Drops the pick, so a reopened panel starts with nothing chosen. */
    fun resetGiftList() {
        selectedGift = null
        list.forEach { it.selected = false }
    }
}
