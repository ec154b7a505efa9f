/*
 * Binds PK-list rooms (LiveModel) in a two-column grid, using the same 3:4 cover sizing as the
 * chat grid. On top of the cover, address, lock icon and host name, it draws a rank badge from
 * topPK, a medal frame from pk_level, the score in a bold condensed font, and a tag driven by
 * pk_uid. Every overlay's visibility is decided per bind from the item alone, with no global flag.
 * Badge and medal drawables are applied as view backgrounds rather than image sources.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.calrovel.live.utils.VideoUtil
import com.galmeto.base.bean.live.LiveModel

class LiveListPKAdapter :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_pk, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        holder.itemView.run {
            val flParams: ViewGroup.LayoutParams = (findViewById<FrameLayout>(R.id.flCover)).layoutParams
            // For example, a 1080 px screen at density 3 gives 513 px wide and 684 px tall.
            var itemWidth=(ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f))
            flParams.width = itemWidth
            flParams.height = itemWidth / 3 * 4
            findViewById<FrameLayout>(R.id.flCover).setLayoutParams(flParams)
        }
        GlideHelper.loadImage(
            holder.getView(jalvario.shipin.app.R.id.live_cover),
            comment.cover
        )
        //0：非排行榜房间，1：排行第一的房间 , 2：排行第二的房间 , 3：排行第三的房间
        when(comment.topPK){
            1-> {
                holder.setVisible(R.id.ivPKTop,true);
                holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no1)
            }
            2-> {
                holder.setVisible(R.id.ivPKTop,true);
                holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no2)
            }
            3-> {
                holder.setVisible(R.id.ivPKTop,true);
                holder.setBackgroundRes(R.id.ivPKTop, R.drawable.pk_list_no3)
            }
            // A topPK outside 0–3 matches no branch, so ivPKTop keeps the visibility and
            // background that the recycled view last had.
            0->{
                holder.setGone(R.id.ivPKTop,false);
            }
        }
        if(comment.lbs.address.isEmpty()){
            holder.setText(R.id.strAddress,"未知");
        }else{
            holder.setText(R.id.strAddress,comment.lbs.address);
        }

        if(comment.room_password!=null&&comment.room_password=="1"){//被锁的房间
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).setVisibility(View.GONE);
        }
        val host = comment.host;
        holder.setText(com.galmeto.R.id.nickname, host.getUsername())

        var textViews: FrameLayout = holder.getView(R.id.flPKLevel)
        // The frame is made visible first and is hidden again only when pk_level is outside 1–6.
        // setVisible(false) makes the frame invisible, so it still takes up its space in the
        // layout.
        holder.setVisible(R.id.flPKLevel,true);
        if (comment.pk_level == 1) {
            textViews.setBackgroundResource(R.drawable.pk_img_medal1_n)
        } else if (comment.pk_level == 2) {
            textViews.setBackgroundResource(R.drawable.pk_img_medal2_n)
        } else if (comment.pk_level == 3) {
            textViews.setBackgroundResource(R.drawable.pk_img_medal3_n)
        } else if (comment.pk_level == 4) {
            textViews.setBackgroundResource(R.drawable.pk_img_medal4_n)
        } else if (comment.pk_level == 5) {
            textViews.setBackgroundResource(R.drawable.pk_img_medal5_n)
        } else if (comment.pk_level == 6) {
            textViews.setBackgroundResource(R.drawable.pk_img_medal6_n)
        } else {
            holder.setVisible(R.id.flPKLevel,false);
        }

        // The font is reloaded from assets on every bind before the score text is set.
        var clojDincond: TextView = holder.getView(R.id.tvPKGrade)
        clojDincond.typeface = Typeface.createFromAsset(
            VideoUtil.getContext().assets,
            "DINCond-Bold.otf"
        )
        holder.setText(R.id.tvPKGrade,comment.pk_score)

        var tvPKTag = holder.getView<ImageView>(R.id.tvPKTag)
        // The tag is shown only when pk_uid is neither "0" nor empty.
        if (comment.pk_uid != "0" && comment.pk_uid!="") {
            tvPKTag.visibility = View.VISIBLE
        } else {
            tvPKTag.visibility = View.GONE
        }
    }

}
