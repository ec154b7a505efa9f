/*
 * Binds VoiceHostModel party rooms into cards. Each card gets a background that rotates among
 * three drawables, an animated webp badge, the room icon shown both sharp and blurred, and the
 * title, ID and online-count text. Each card also holds a horizontal RecyclerView of mic avatars.
 * On every bind that row gets a new nested adapter filled from mic_list.
 */
package com.calrovel.live.outroom.tab

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.view.SimpleWebpView
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.glideSupport.BlurTransformation
import com.galmeto.base.widget.RoundImageView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Des: 派对房间
 */
class LivePartyRoomAdapter :
    BaseQuickAdapter<VoiceHostModel, BaseViewHolder>(R.layout.item_party_room) {

    override fun convert(helper: BaseViewHolder, item: VoiceHostModel) {

        // Backgrounds cycle by position. Example: position 4 gives 4 % 3 = 1, which selects bg2.
        // The else branch catches adapterPosition -1 (RecyclerView.NO_POSITION), because -1 % 3 is
        // -1 in Kotlin, which falls back to bg1.
        var bgRes = when (helper.adapterPosition % 3) {
            0 -> R.drawable.home_party_room_bg1
            1 -> R.drawable.home_party_room_bg2
            2 -> R.drawable.home_party_room_bg3
            else -> R.drawable.home_party_room_bg1
        }
        helper.itemView.setBackgroundResource(bgRes)
        val swvPartyAvatar =
            helper.itemView.findViewById<SimpleWebpView>(R.id.swvPartyAvatar)
        // Loads the fixed party_living webp; setAutoPlay(true) then lets it animate.
        swvPartyAvatar.loadRes(R.drawable.party_living)
        // 开启对webp动态图的自动播放
        swvPartyAvatar.setAutoPlay(true)
        //首页房间封面头像
        GlideHelper.loadImage(
            helper.itemView.findViewById<RoundImageView>(R.id.civPartyAvatar),
            item.chat_room_icon
        )

        // The same chat_room_icon is loaded again with a radius-20 blur, so the card background
        // matches its avatar.
        Glide.with(mContext)
            .load(item.chat_room_icon)
            .transform(BlurTransformation(mContext, 20))
            .into(helper.itemView.findViewById<ImageView>(R.id.ivBgAvatar))


        // setText returns the holder, which lets the three text fields chain.
        helper.setText(R.id.tvPartyTitle, item.chat_room_name)
            .setText(R.id.tvPartyId, "ID: ${item.chat_room_id}")
            .setText(R.id.tvPartyNum, "房间人数: ${item.chat_online_num}")

        val rvPartyHeadMic = helper.itemView.findViewById<RecyclerView>(R.id.rvPartyHeadMic)
        // A new adapter and layout manager replace the old ones on each bind, so the avatar row
        // always shows this item's mic_list.
        val partyHeadMicAdapter = LivePartyAvatarAdapter()
        partyHeadMicAdapter.setNewData(item.mic_list)
        rvPartyHeadMic.adapter = partyHeadMicAdapter
        val layoutManager = LinearLayoutManager(mContext)
        //设置为横向滑动
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvPartyHeadMic.layoutManager = layoutManager
        // The nested RecyclerView survives recycling, and decorations accumulate. Without this
        // check, each rebind would add another decoration and widen the spacing.
        if (rvPartyHeadMic.itemDecorationCount == 0) {
            rvPartyHeadMic.addItemDecoration(ItemDecoration())
        }
    }

    /**
     * Each mic_list string is treated as an image source for a circular avatar.
     */
    inner class LivePartyAvatarAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_party_room_avater) {
        override fun convert(helper: BaseViewHolder, item: String) {
            GlideHelper.loadImage(helper.itemView.findViewById<CircleImageView>(R.id.civPartyItemAvatar), item)
        }

    }

}
