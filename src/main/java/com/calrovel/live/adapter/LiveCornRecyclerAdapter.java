/*
 * Binds each live room entry to a recycled row. A lock icon shows only when the room's password
 * flag is the string "1", and the host's avatar and username fill the head image and name views.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jalvario.shipin.app.R;

public class LiveCornRecyclerAdapter extends CommonAdapter<LiveModel> {

    /**
     * Shadows the data field of CommonAdapter and holds the same list reference passed to the
     * constructor.
     */
    private List<LiveModel> mDatas;

    private Context mContext;


    public LiveCornRecyclerAdapter(Context context, int layoutId, List<LiveModel> datas) {
        super(context, layoutId, datas);

        mContext = context;
        mDatas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, LiveModel model, int position) {
        // Both branches set visibility because rows are recycled. A null password counts as not
        // locked, and getHost() below must be non-null.
        if(model.getRoom_password() != null && model.getRoom_password().equals("1")){
            holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
        }
        String headImg = model.getHost().getAvatar();
        GlideHelper.loadCircleHead((ImageView) holder.getView(com.galmeto.R.id.headImg), headImg);
        holder.setText(com.galmeto.R.id.nickname, model.getHost().getUsername());
    }

}
