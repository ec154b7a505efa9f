package com.calrovel.live.utils.Gilde;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.live.R;

/**
 * Borrowed (owner: lead): round image loading with Glide.
 */
public class GlideHelper {

    public static void loadCircle(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** A head picture: round, with the default head while loading or when there is none. */
    public static void loadCircleHead(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.pub_head_default).error(R.drawable.pub_head_default)).into(view);
    }
}
