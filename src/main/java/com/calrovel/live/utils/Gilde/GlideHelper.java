package com.calrovel.live.utils.Gilde;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.live.R;
import com.galmeto.base.glideSupport.BlurTransformation;

/**
 * The app's image loading on Glide: round heads, rounded-corner covers and plain pictures.
 */
public class GlideHelper {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadCircle(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** A head picture: round, with the default head while loading or when there is none. */
    public static void loadCircleHead(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.pub_head_default).error(R.drawable.pub_head_default)).into(view);
    }

    /** Cropped to the view, corners rounded by radius dp (0: square corners). */
    public static void loadCorner(ImageView view, String url, int radius) {
        int px = (int) (radius * view.getResources().getDisplayMetrics().density);
        if (px > 0) {
            Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(px)).into(view);
        } else {
            Glide.with(view).load(url).centerCrop().into(view);
        }
    }

    public static void loadDefultImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /** A blurred cover, cropped to the view (the room's picture while its anchor is not live). */
    public static void loadBlur2(ImageView view, String url) {
        Glide.with(view).load(url).transform(new CenterCrop(), new BlurTransformation(view.getContext(), 20)).into(view);
    }
}
