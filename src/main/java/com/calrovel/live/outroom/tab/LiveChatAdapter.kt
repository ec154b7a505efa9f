/*
 * Binds live rooms (LiveModel) into a two-column grid. Each bind resizes the cover frame from the
 * screen width, loads the cover image, and sets the address and host name. The global flag
 * ConstantCacha.smallControlCover gates both the lock icon and the bottom info bar, so a change to
 * it affects every card bound afterwards. Each visibility in this adapter is set in both branches,
 * so a recycled holder is always overwritten.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.view.ViewGroup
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

class LiveChatAdapter :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_chat, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        holder.itemView.run {
            val flParams: ViewGroup.LayoutParams = (findViewById<FrameLayout>(R.id.flCover)).layoutParams
            // The width is half the screen minus 9dp. For example, 1080 px at density 3 gives 540
            // - 27 = 513 px wide and 513 / 3 * 4 = 684 px tall, a 3:4 cover. Dividing before
            // multiplying truncates, so a width of 514 also gives 684.
            val liveItemWidth = (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f))
            flParams.width = liveItemWidth
            flParams.height = liveItemWidth / 3 * 4
            findViewById<FrameLayout>(R.id.flCover).setLayoutParams(flParams)
        }
        GlideHelper.loadImage(
            holder.getView(jalvario.shipin.app.R.id.live_cover),
            comment.cover
        )
        // An empty address is replaced by a fixed placeholder label.
        if(comment.lbs.address.isEmpty()){
            holder.setText(R.id.strAddress,"未知");
        }else{
            holder.setText(R.id.strAddress,comment.lbs.address);
        }

        if(comment.room_password!=null&&comment.room_password=="1"&&ConstantCacha.smallControlCover){
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).setVisibility(View.GONE);
        }


        val host = comment.host;
        holder.setText(com.galmeto.R.id.nickname, host.getUsername())

        if(ConstantCacha.smallControlCover){
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.VISIBLE);
        }else{
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.GONE);
        }

    }
}
