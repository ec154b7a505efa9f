/*
 * Binds LiveModel entries into portrait cover cards with a 3:4 width-to-height ratio. It shows the
 * cover image, lock icon, location, a watch-count line, the anchor level and the host nickname.
 * Unlike the other list adapters here, it reads no ConstantCacha flags, so every element depends
 * only on the model.
 */
package com.calrovel.live.outroom.tab

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.widget.RankLevelView

import java.util.ArrayList

class LiveListXxAdapter :
        BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_xinxing, ArrayList()) {


    override fun convert(holder: BaseViewHolder, comment: LiveModel) {

        val mCoverParams = holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        mCoverParams.width =
            ScreenUtils.getScreenWidth((mContext)) / 2 - ScreenUtils.dip2px(mContext, 9f)
        // Division happens before multiplication. Example: width 513 gives 513 / 3 = 171 and 171 *
        // 4 = 684. Width 514 also gives 171 * 4 = 684, because the remainder is dropped.
        mCoverParams.height =
            mCoverParams.width / 3 * 4
        holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams = mCoverParams
        GlideHelper.loadCorner(holder.getView(jalvario.shipin.app.R.id.live_cover), comment.cover, 0)


        // The lock icon shows only when room_password equals "1"; null or any other value hides
        // it.
        if (comment.room_password != null && comment.room_password == "1") holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.VISIBLE else holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.GONE
        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder text.
        if (TextUtils.isEmpty(comment.lbs.address)) {
            holder.setText(R.id.tv_location, "未知")
        } else {
            holder.setText(R.id.tv_location, comment.lbs.address)
        }
        // The count gets fixed text before and after it, forming one line.
        holder.setText(R.id.tv_look_num, "·" + comment.watchCount + "人观看")
        // RankLevelView draws the level from anchor_level.
        holder.getView<RankLevelView>(R.id.iv_charm_level).setLevel(comment.anchor_level)
        holder.setText(com.galmeto.R.id.nickname, comment.host.username)
    }

}
