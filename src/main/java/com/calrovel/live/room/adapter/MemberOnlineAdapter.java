/*
 * Binds each online member row: a circular avatar, then one of two badges, then a manager mark. A
 * row with goddess cards equal to 1 and a non-empty label plays that label as an auto-playing
 * animated image. Every other row hides that view and passes the first badge view, with the VIP
 * level, to the shared level helper.
 */
package com.calrovel.live.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.R;
import com.galmeto.base.bean.MemberModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MemberOnlineAdapter extends CommonAdapter<MemberModel> {
    private UserMemberLevel userMemberLevel;

    public MemberOnlineAdapter(Context context, int layoutId, List<MemberModel> datas) {
        super(context, layoutId, datas);
        // One level helper is built per adapter and reused for every row it binds.
        userMemberLevel=new UserMemberLevel(context);
    }

    @Override
    protected void convert(ViewHolder holder, MemberModel memberListModel, int position) {
        GlideHelper.loadCircleHead((ImageView) holder.getView(R.id.headImg), memberListModel.getAvatar());
        // Hidden first on every bind because rows are recycled; only the non-card branch hands
        // this view to the level helper.
        holder.setVisible(com.calrovel.live.R.id.headImage1,false);
        SimpleWebpView webpView=(SimpleWebpView) holder.getView(com.calrovel.live.R.id.headImage2);
        if (memberListModel.getGoddessCards()==1&&!TextUtils.isEmpty(memberListModel.getGoddessCardsLabel())){
            webpView.setVisibility(View.VISIBLE);
            webpView.loadNet(memberListModel.getGoddessCardsLabel());
            webpView.setAutoPlay(true);
        }else {
            webpView.setVisibility(View.GONE);
            userMemberLevel.setMember((ImageView) holder.getView(com.calrovel.live.R.id.headImage1), memberListModel.getVip_level());
            }

        // Set both ways so a recycled row never keeps another member's manager mark.
        if (memberListModel.isIsmanager()){
            holder.setVisible(com.calrovel.live.R.id.ivIdentity,true);
        }else {
            holder.setVisible(com.calrovel.live.R.id.ivIdentity,false);
        }

    }



}
