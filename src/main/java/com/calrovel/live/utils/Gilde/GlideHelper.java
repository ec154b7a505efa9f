package com.calrovel.live.utils.Gilde;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads pictures into image views.
 */
public class GlideHelper {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadCircle(ImageView view, String url) {
        Glide.with(view).load(url).transform(new CircleCrop()).into(view);
    }

    /** A user's head picture, cut round. */
    public static void loadCircleHead(ImageView view, String url) {
        loadCircle(view, url);
    }

    /** Rounded corners of radius px (0: square corners). */
    public static void loadCorner(ImageView view, String url, int radius) {
        if (radius > 0) {
            Glide.with(view).load(url).transform(new RoundedCorners(radius)).into(view);
        } else {
            loadImage(view, url);
        }
    }
}
