/*
 * Shows a picture from a resource, or from a URL loaded by Glide. When auto play is on, it starts
 * the picture if the drawable is animatable. setAutoPlay is applied again after each new drawable
 * so the stored flag takes effect on it. With a play listener set, an Animatable2 drawable reports
 * its start and end to that listener.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an (animated) picture from a resource or the net; with auto play on, an animated one runs.
 */
public class SimpleWebpView extends AppCompatImageView {
    private boolean autoPlay;
    private WebpPlayListener playListener;

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadRes(int resId) {
        setImageResource(resId);
        // Applies the stored flag again so a new animated resource starts when auto play is on.
        setAutoPlay(autoPlay);
    }

    /** Loads a picture from the net; an animated one runs when auto play is on. */
    public void loadNet(String url) {
        com.bumptech.glide.Glide.with(this).load(url).into(new com.bumptech.glide.request.target.CustomViewTarget<SimpleWebpView, android.graphics.drawable.Drawable>(this) {
            @Override
            public void onResourceReady(android.graphics.drawable.Drawable resource, com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                setImageDrawable(resource);
                setAutoPlay(autoPlay);
            }

            // A failed load leaves the current picture as it is.
            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(android.graphics.drawable.Drawable placeholder) {
                // When Glide clears the request, the placeholder it passes replaces the picture.
                setImageDrawable(placeholder);
            }
        });
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning auto play off does not stop an animation that is already running; stop() does
        // that.
        if (autoPlay && getDrawable() instanceof Animatable) {
            // The listener is attached only here, so setWebpPlayListener must come before the load
            // or before setAutoPlay(true). Old callbacks are cleared first so repeated calls leave
            // exactly one.
            if (playListener != null && getDrawable() instanceof Animatable2) {
                ((Animatable2) getDrawable()).clearAnimationCallbacks();
                ((Animatable2) getDrawable()).registerAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        playListener.onStart();
                    }

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        playListener.onStop();
                    }
                });
            }
            ((Animatable) getDrawable()).start();
        }
    }

    /** Told when an animated picture starts and ends. */
    public void setWebpPlayListener(WebpPlayListener playListener) {
        this.playListener = playListener;
    }

    public interface WebpPlayListener {
        void onStop();

        void onStart();
    }

    /** Starts an animated picture. */
    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /** Stops an animated picture. */
    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }
}
