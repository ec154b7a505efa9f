/*
 * Binds each MangerModel to a row by writing its nickname and loading its avatar as a circular
 * head image; the position is not used.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.bean.MangerModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LiveRoomAdapter extends CommonAdapter<MangerModel> {

    public LiveRoomAdapter(Context context, int layoutId, List<MangerModel> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, MangerModel model, int position) {
        holder.setText(R.id.nickname, model.getNickname());
        // The avatar value is the image source despite the variable name, and it goes to the
        // circular head loader below.
        String content = model.getAvatar();
        TextView textView = (TextView) holder.getView(R.id.content);


        GlideHelper.loadCircleHead((ImageView) holder.getView(R.id.headImg), content);
    }


}
