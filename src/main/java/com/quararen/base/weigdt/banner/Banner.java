/*
 * Replaces the library banner's content with one full-size ImageView page per banner. Images load
 * through Glide, and only the first page starts visible. A tap on a page passes that page's
 * BannerBean to the listener, then automatic playback is started.
 */
package com.quararen.base.weigdt.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quararen.base.been.BannerBean;

import java.util.List;

/**
 * The home banner: one page per banner image, turning by itself.
 */
public class Banner extends com.youth.banner.Banner {

    /**
     * Read at tap time, so a listener set after setBannerData still receives taps.
     */
    private OnBannerListener mListener;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these banners in place of the ones shown, and starts turning them. */
    public void setBannerData(List<BannerBean> banners) {
        // Drops the pages of any earlier call so pages are not doubled.
        removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setContentDescription(banners.get(i).getTitle());
            // Only the first page starts visible; the rest start hidden.
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            Glide.with(page).load(banners.get(i).getImg()).into(page);
            // Each page's click handler keeps its own bean, so a tap reports the banner of that
            // page.
            final BannerBean bean = banners.get(i);
            page.setOnClickListener(v -> {
                if (mListener != null) mListener.onBannerClick(bean);
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Runs even for an empty list, which leaves no pages to turn.
        startAutoPlay();
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }
}
