/*
 * Binds one BroadcastBean per row of a BaseQuickAdapter list. The sender avatar, receiver avatar
 * and gift image are loaded through GlideHelper. Names, a bracketed room ID label and an
 * "x"-prefixed gift count are set as text. The count view is then given a bold condensed font read
 * from the app assets.
 */
package com.calrovel.live.outroom.tab

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.BroadcastBean
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.VideoUtil
import de.hdodenhof.circleimageview.CircleImageView

class BroadcastGiftAdapter() :
    BaseQuickAdapter<BroadcastBean, BaseViewHolder>(R.layout.item_broadcast_gift) {
    override fun convert(helper: BaseViewHolder, item: BroadcastBean) {
        helper.itemView.run {
            GlideHelper.loadImage(
                findViewById<CircleImageView>(R.id.civSendAvatar),
                item.uavatar
            )
            GlideHelper.loadImage(
                findViewById<CircleImageView>(R.id.civGetAvatar),
                item.ravatar
            )
            GlideHelper.loadImage(
                findViewById<ImageView>(R.id.ivGiftIcon),
                item.grab_img
            )
        }
        // A grab_num of 5 is shown as "x5", and the room ID is wrapped in full-width brackets
        // after a label.
        helper.setText(R.id.tvSendName, item.unickname)
            .setText(R.id.tvGetName, item.rnickname)
            .setText(R.id.tvRoomId,"（房间ID："+item.room_id+"）")
            .setText(com.galmeto.R.id.tvGiftNum, "x" + item.grab_num)
        // The font file is read from assets on every bind, through the context supplied by
        // VideoUtil rather than the row's own view.
        val mTypefac = Typeface.createFromAsset(VideoUtil.getContext().assets, "DINCond-Bold.otf")
        val broadNums: TextView = helper.itemView.findViewById(R.id.tvGiftNum)
        broadNums.typeface = mTypefac
    }
}
