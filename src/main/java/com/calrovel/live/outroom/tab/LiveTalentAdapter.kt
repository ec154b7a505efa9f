/*
 * Binds LiveModel entries into 3:4 portrait cover cards for a second live-list tab. It shows the
 * cover image, address, lock icon and host nickname. The lock icon and the bottom bar appear only
 * while ConstantCacha.smallControlCover is true, and that flag is read on every bind.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.env.ConstantCacha

import java.util.ArrayList

class LiveTalentAdapter :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_talent, ArrayList()) {

    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        val mCoverParams =
            holder.itemView!!.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // Example: a 1080px-wide screen where 9dp is 27px gives 1080 / 2 - 27 = 513px.
        mCoverParams.width =
            ScreenUtils.getScreenWidth((mContext)) / 2 - ScreenUtils.dip2px(mContext, 9f)
        // 513 / 3 * 4 gives 684px. The division is done first, so any remainder of the width
        // divided by 3 is lost.
        mCoverParams.height = mCoverParams.width / 3 * 4
        // Reassigning the params makes the changed size take effect.
        holder.itemView!!.findViewById<FrameLayout>(R.id.flCover).layoutParams = mCoverParams
        GlideHelper.loadImage(holder.getView(jalvario.shipin.app.R.id.live_cover), comment.cover)
        // An empty address shows the fixed placeholder text.
        if (comment.lbs.address.length == 0) {
            holder.setText(R.id.strAddress, "未知")
        } else {
            holder.setText(R.id.strAddress, comment.lbs.address)
        }

        // The lock icon needs room_password equal to "1" and the flag on; otherwise it is hidden.
        if (comment.room_password != null && comment.room_password == "1" && ConstantCacha.smallControlCover) {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.GONE
        }
        holder.setText(com.galmeto.R.id.nickname, comment.host.username)
        // Only the bottom bar is toggled here; the nickname stays as the layout defines it.
        if (ConstantCacha.smallControlCover) {
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
        }
    }

}
