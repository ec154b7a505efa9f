package com.quararen.living.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** The row of avatars at the top of a station room (its guards / seat users). */
class GuardHeaderAdapter(data: ArrayList<UserInfo>) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.chatting_item_guard_header, data) {

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImgUtil.loadCircleCropped(
            helper.itemView.context, item.avatar ?: "",
            helper.getView<ImageView>(R.id.iv_avatar), R.drawable.base_avter_placeholder
        )
    }
}
