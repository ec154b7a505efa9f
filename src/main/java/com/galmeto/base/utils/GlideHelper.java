package com.galmeto.base.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galmeto.base.R;

/**
 * Borrowed (owner: lead): round and round-cornered image loading with Glide.
 */
public class GlideHelper {

    public static void loadCircle(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** A round avatar, the default head while it loads or when it fails. */
    public static void loadCircleHead(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.pub_head_default).error(R.drawable.pub_head_default)).into(view);
    }

    public static void loadCorner(ImageView view, String url, int radius) {
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(view);
    }
}
