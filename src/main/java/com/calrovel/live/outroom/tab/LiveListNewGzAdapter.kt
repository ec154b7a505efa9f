/*
 * Binds followed hosts (LiveModel) as corner-rounded cards sized from the screen width, with
 * nickname, location and a live indicator. The card shows the host's avatar rather than the room
 * cover, rounded by 10 through GlideHelper.loadCorner.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.live.LiveModel

class LiveListNewGzAdapter :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_new_guanzhu, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        holder.itemView.run {
            val cover_img: ImageView = findViewById(R.id.live_cover)
            val flParams: ViewGroup.LayoutParams = cover_img.layoutParams
            // The width is a third of the screen and the height four ninths, which makes a 3:4
            // card. At 1080 px that is 360 by 1080 / 9 * 4 = 480.
            flParams.width = ScreenUtils.getScreenWidth(mContext) / 3
            flParams.height = ScreenUtils.getScreenWidth(mContext) / 9 * 4
            cover_img.setLayoutParams(flParams)
        }
        var cover: ImageView = holder.getView(jalvario.shipin.app.R.id.live_cover)
        val host = comment.host
        GlideHelper.loadCorner(
            cover,
            host.getAvatar(),
            10
        )
        holder.setText(com.galmeto.R.id.tvNickname, host.getUsername())

        // isNullOrEmpty treats a null address and an empty one alike, and both get the placeholder
        // label.
        if(comment.lbs.address.isNullOrEmpty()){
            holder.setText(R.id.tvLocation,"未知");
        }else{
            holder.setText(R.id.tvLocation,comment.lbs.address);
        }

        var onLineWebpView = holder.getView<SimpleWebpView>(R.id.onLineWebp)
        // Only offLineImg and the webp view are toggled here. setGone(id, true) shows the offline
        // image when createTime is "0".
        if(comment.createTime=="0"){//未开播
            onLineWebpView.visibility = View.GONE
            holder.setGone(R.id.offLineImg,true);
        }else {
            holder.setGone(R.id.offLineImg,false);

            onLineWebpView.visibility = View.VISIBLE;
            onLineWebpView.loadRes(R.drawable.living_online);
            onLineWebpView.autoPlay = true;
        }

    }
}
