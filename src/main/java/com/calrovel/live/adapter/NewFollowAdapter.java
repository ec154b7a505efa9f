/*
 * Renders follow candidates with a nickname, a circular avatar and a selection icon. The icon's
 * drawable follows the model's isChoice flag, so changing the flag and rebinding the row switches
 * the icon.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.model.NewFollowModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewFollowAdapter extends CommonAdapter<NewFollowModel> {


    public NewFollowAdapter(Context context, int layoutId, List<NewFollowModel> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, NewFollowModel model, int position) {
        holder.setText(R.id.nickname, model.getNickname());
        GlideHelper.loadCircleHead((ImageView) holder.getView(R.id.headImg), model.getAvatar());
        // Both states set a drawable because a recycled row would otherwise keep its previous
        // icon. mContext is the context stored by CommonAdapter.
        if (model.isChoice()) {
            holder.setImageDrawable(com.calrovel.live.R.id.choiceType,
                    ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter_per));
        } else {
            holder.setImageDrawable(com.calrovel.live.R.id.choiceType,
                    ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter));
        }
    }


}
