package com.quararen.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.imageloader.config.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * One image request on Glide: with(context), then load(url), the options, and into(view) or
 * asBitmap(listener), which starts it.
 */
public class ImageLoader {
    private final Context context;
    private String url;
    private RequestOptions options = new RequestOptions();
    private final List<Transformation<Bitmap>> transforms = new ArrayList<>();
    private float thumbnail;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /** Sets Glide up at start rather than at the first load. */
    public static void init(Context context) {
        Glide.get(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /** Shown while loading. */
    public ImageLoader placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    /** Shown when the load fails. */
    public ImageLoader error(int resId) {
        options = options.error(resId);
        return this;
    }

    /** Shown when the url is null. */
    public ImageLoader fallback(int resId) {
        options = options.fallback(resId);
        return this;
    }

    /** Decoded at this size in pixels whatever the view's size. */
    public ImageLoader override(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public ImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy.glide);
        return this;
    }

    /** Transformations apply in the order they are added. */
    public ImageLoader transform(Transformation<Bitmap> transformation) {
        transforms.add(transformation);
        return this;
    }

    public ImageLoader bitmapConfig(Bitmap.Config config) {
        options = options.format(config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        return this;
    }

    /** A preview at this fraction of the full size, shown until the full image is ready. */
    public ImageLoader thumbnail(float sizeMultiplier) {
        thumbnail = sizeMultiplier;
        return this;
    }

    public void into(ImageView view) {
        request(Glide.with(context).asDrawable()).into(view);
    }

    /** Loads the image as a Bitmap for the listener instead of a view. */
    public void asBitmap(final ImageLoadListener listener) {
        request(Glide.with(context).asBitmap()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFailed(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> RequestBuilder<T> request(RequestBuilder<T> builder) {
        RequestOptions opts = options;
        if (!transforms.isEmpty()) {
            opts = opts.transform(transforms.toArray(new Transformation[0]));
        }
        builder = builder.load(url).apply(opts);
        return thumbnail > 0 ? builder.thumbnail(thumbnail) : builder;
    }
}
