/*
 * Turns a list of banners into ViewPager pages. Each page is an ImageView built when the pager
 * asks for it, filled by Glide from the banner's image, and removed when the pager lets it go. The
 * view itself is the page's key, so isViewFromObject compares by identity. The pager passed to the
 * constructor is not kept.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.calrovel.live.view.CarouselViewPager;
import com.galmeto.base.bean.user.BannerModel;

import java.util.ArrayList;

/**
 * The room's banner pages: one image a banner; a tap hands the banner to the listener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<BannerModel> banners;
    private final OnBannerClickListener listener;

    public ImagePagerAdapter(Context context, CarouselViewPager viewPager, ArrayList<BannerModel> banners, OnBannerClickListener listener) {
        this.context = context;
        // The list is held by reference, not copied. After changing it, the caller must call
        // notifyDataSetChanged so that getCount is read again.
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerModel banner = banners.get(position);
        ImageView imageView = new ImageView(context);
        // FIT_CENTER scales the whole image to fit inside the page without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(banner.getImg()).into(imageView);
        // The click captures this position's banner, so a tap reports the banner the page was
        // built for, even after the pager moves on.
        imageView.setOnClickListener(v -> listener.onClick(banner));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView that instantiateItem added and returned, so removing it
        // undoes exactly that add.
        container.removeView((View) object);
    }

    public interface OnBannerClickListener {
        void onClick(BannerModel banner);
    }
}
