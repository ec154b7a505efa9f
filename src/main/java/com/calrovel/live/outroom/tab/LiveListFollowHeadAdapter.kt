/*
 * Binds followed hosts (LiveModel) as round avatars in a header strip, with the address, the host
 * name and a live or offline indicator chosen by createTime.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.live.LiveModel

class LiveListFollowHeadAdapter :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_herder_follow, arrayListOf()) {
    override fun convert(holder: BaseViewHolder, comment: LiveModel) {
        GlideHelper.loadCircle(
            holder.getView(jalvario.shipin.app.R.id.live_cover),
            comment.cover
        )
        // The placeholder covers both a null lbs and a null address. An empty address string is
        // still shown as it is.
        if(comment.lbs?.address==null){
            holder.setText(R.id.strAddress,"未知");
        }else{
            holder.setText(R.id.strAddress,comment.lbs.address);
        }


        var onLineWebpView = holder.getView<SimpleWebpView>(R.id.onLineWebp)
        // In this BaseViewHolder, setGone(id, true) shows a view and false removes it. Offline
        // rows therefore show offLineImg and hide ivOnline, and live rows do the reverse while the
        // looping webp plays.
        if(comment.createTime=="0"){//未开播
            onLineWebpView.visibility = View.GONE
            holder.setGone(R.id.offLineImg,true);
            holder.setGone(R.id.ivOnline,false);
        }else {
            holder.setGone(R.id.offLineImg,false);
            holder.setGone(R.id.ivOnline,true);

            onLineWebpView.visibility = View.VISIBLE;
            onLineWebpView.loadRes(R.drawable.living_online);
            onLineWebpView.autoPlay = true;
        }


        val host = comment.host;
        holder.setText(com.galmeto.R.id.nickname, host.getUsername())
    }
}
