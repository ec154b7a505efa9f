/*
 * Binds each past search word as the text of one item_search_word row.
 */
package com.calrovel.live.outroom.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R

/** The search words used before, one chip each. */
class SearchHistroyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_word, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_search_word, item)
    }
}
