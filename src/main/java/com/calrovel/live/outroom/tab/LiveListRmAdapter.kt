/*
 * Binds LiveModel entries into square cover cards. Each cover is sized to half the screen width
 * minus 9dp, then the cover image, address, watch count and host nickname are filled in. The tag
 * badge, lock icon, PK marker, gold icon, bottom bar and nickname can each appear only while
 * ConstantCacha.smallControlCover is true. The gold icon also needs goldType, which the caller
 * sets on the adapter. convert reads goldType and the ConstantCacha flags each time a row binds,
 * so a change takes effect only on rows bound after it.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.env.ConstantCacha

import java.util.ArrayList

class LiveListRmAdapter :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_remen, ArrayList()) {
    /**
     * Only the value 1 lets the gold icon show; every other value hides it on the next bind.
     */
    var goldType = 0
    /**
     * Badge backgrounds are indexed by tag_type - 1, so tag_type 1 selects home_icon_color1 and
     * tag_type 10 selects home_icon_color10.
     */
    private val tagBgArry = arrayOf(
        R.drawable.home_icon_color1,
        R.drawable.home_icon_color2,
        R.drawable.home_icon_color3,
        R.drawable.home_icon_color4,
        R.drawable.home_icon_color5,
        R.drawable.home_icon_color6,
        R.drawable.home_icon_color7,
        R.drawable.home_icon_color8,
        R.drawable.home_icon_color9,
        R.drawable.home_icon_color10
    )

    /**
     * Rows are recycled, so every overlay is explicitly shown or hidden on each bind rather than
     * left at its layout default.
     */
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        val mCoverParams = holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams
        // Example: on a 1080px-wide screen where 9dp is 27px, the width is 1080 / 2 - 27 = 513px.
        mCoverParams.width = ScreenUtils.getScreenWidth((mContext)) / 2 - ScreenUtils.dip2px(
            mContext,
            9f
        )
        // Height is copied from width, so the 513px example gives a 513x513 square cover.
        mCoverParams.height = mCoverParams.width
        // Assigning the params back makes the FrameLayout request a new layout with the new size.
        holder.itemView.findViewById<FrameLayout>(R.id.flCover).layoutParams = mCoverParams
        GlideHelper.loadImage(holder.getView(jalvario.shipin.app.R.id.live_cover), comment.cover)
        // An empty address is replaced by a fixed placeholder text.
        if (comment.lbs.address.length == 0) {
            holder.setText(R.id.strAddress, "未知")
        } else {
            holder.setText(R.id.strAddress, comment.lbs.address)
        }
        // watchCount is turned into text so setText receives a string.
        holder.setText(R.id.tvHot, comment.watchCount.toString() + "")
        // tag_type 0 means no badge; any other value both shows the badge and chooses its
        // background.
        if (comment.tag_type != 0 && ConstantCacha.smallControlCover) {
            holder.setVisible(R.id.tvCoverTag, true)
            holder.setBackgroundRes(R.id.tvCoverTag, tagBgArry[comment.tag_type - 1])
            holder.setText(R.id.tvCoverTag, comment.tag)
        } else {
            holder.setVisible(R.id.tvCoverTag, false)
        }

        // The lock icon appears only when room_password equals "1" and the flag is on; null or any
        // other value hides it.
        if (comment.room_password != null && comment.room_password == "1" && ConstantCacha.smallControlCover) {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_scret_img).visibility = View.GONE
        }

        holder.setText(com.galmeto.R.id.nickname, comment.host.username)
        val iv_tag: ImageView = holder.getView(R.id.tvPKTag)
        // The hide branch runs only when pk_uid is "0" or empty; any other pk_uid sets the marker
        // visible only while smallControlCover is on.
        if (comment.pk_uid != "0" && comment.pk_uid != "") {
            if (ConstantCacha.smallControlCover) {
                iv_tag.visibility = View.VISIBLE
            }
        } else {
            iv_tag.visibility = View.GONE
        }

        // All four conditions must hold: goldType is 1, isXBCharge is true, isReCharge is false
        // and smallControlCover is true.
        if (goldType == 1 && ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && ConstantCacha.smallControlCover) {
            holder.itemView.findViewById<ImageView>(R.id.iv_gold).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_gold).visibility = View.GONE
        }

        // The bottom bar and the nickname follow the same flag together.
        if (ConstantCacha.smallControlCover) {
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.nickname).visibility = View.GONE
        }
    }

}
