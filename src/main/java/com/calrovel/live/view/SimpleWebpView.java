package com.calrovel.live.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an (animated) picture resource; with auto play on, an animated one runs.
 */
public class SimpleWebpView extends AppCompatImageView {
    private boolean autoPlay;

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadRes(int resId) {
        setImageResource(resId);
        setAutoPlay(autoPlay);
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
