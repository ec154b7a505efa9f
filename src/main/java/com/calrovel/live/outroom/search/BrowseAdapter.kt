/*
 * Binds each browsed entry into an item_search_browse row. The name and the avatar both come from
 * the entry's livedata.host, and the avatar is loaded through GlideHelper with a corner value of
 * 8.
 */
package com.calrovel.live.outroom.search

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.SearchBroweModel

/** The users looked at before: avatar and name of each host. */
class BrowseAdapter : BaseQuickAdapter<SearchBroweModel, BaseViewHolder>(R.layout.item_search_browse, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: SearchBroweModel) {
        helper.setText(R.id.tv_browse_name, item.livedata.host.username)
        GlideHelper.loadCorner(helper.getView<ImageView>(R.id.iv_browse_head)!!, item.livedata.host.avatar, 8)
    }
}
