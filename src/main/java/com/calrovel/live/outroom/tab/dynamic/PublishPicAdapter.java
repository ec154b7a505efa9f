/*
 * Shows each PublishPicBean as a cell that displays either a video thumbnail or a still picture,
 * both loaded from the item's picture path.
 */
package com.calrovel.live.outroom.tab.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.imageloader.ImageLoader;
import com.calrovel.live.R;
import com.galmeto.base.bean.PublishPicBean;

import java.util.List;

public class PublishPicAdapter extends BaseQuickAdapter<PublishPicBean, BaseViewHolder> {
    public PublishPicAdapter(int layoutResId, @Nullable List<PublishPicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishPicBean item) {
        // Registers the close icon as a child view, so taps on it go to the adapter's item-child
        // click listener rather than to the item click.
        helper.addOnClickListener(R.id.ivClose);
        ImageView ivPic = helper.getView(R.id.ivPic);
        ImageView ivVideo = helper.getView(R.id.ivVideo);
        RelativeLayout rlVideo = helper.getView(R.id.rlVideo);
        // Both branches set visibility explicitly, because a recycled holder keeps the previous
        // item's state; exactly one of the two views ends up visible.
        if (item.isVideo()) {
            rlVideo.setVisibility(View.VISIBLE);
            ivPic.setVisibility(View.GONE);
            ImageLoader.with(mContext).load(item.getPicPath()).into(helper.getView(R.id.ivVideo));
        } else {
            rlVideo.setVisibility(View.GONE);
            ivPic.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(item.getPicPath()).into(helper.getView(R.id.ivPic));
        }
    }
}
