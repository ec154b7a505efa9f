/*
 * Binds voice chat rooms (VoiceHostModel) into list cells. The cover frame's height is tied to
 * half the screen width minus 9dp, and the room icon loads through GlideHelper. The name, online
 * count and room ID are written as text, and the count view is then given a bold condensed font
 * from assets.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.calrovel.live.utils.VideoUtil
import com.galmeto.base.bean.live.VoiceHostModel

class LiveListAudioAdapter :
    BaseQuickAdapter<VoiceHostModel, BaseViewHolder>(R.layout.item_live_audio, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, comment: VoiceHostModel) {
        holder.itemView.run {
            val flParams: ViewGroup.LayoutParams = (findViewById<FrameLayout>(R.id.flCover)).layoutParams
            val liveItemWidth = (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dip2px(mContext, 9f))
            // Only the height is changed and the width stays as the layout declares it, so the
            // cover is square only when that width matches.
            flParams.height = liveItemWidth
            findViewById<FrameLayout>(R.id.flCover).setLayoutParams(flParams)
        }

        GlideHelper.loadImage(
            holder.getView(jalvario.shipin.app.R.id.live_cover),
            comment.chat_room_icon
        )

        holder.setText(com.galmeto.R.id.nickname,comment.chat_room_name)
            .setText(jalvario.shipin.app.R.id.tvOnLineNum, comment.chat_online_num.toString())
            .setText(R.id.rvRoomId, "ID: " + comment.chat_room_id)

        val mTypefac = Typeface.createFromAsset(VideoUtil.getContext().assets, "DINCond-Bold.otf")
        val broadNums: TextView = holder.itemView.findViewById(R.id.tvOnLineNum)
        broadNums.typeface = mTypefac

    }
}
