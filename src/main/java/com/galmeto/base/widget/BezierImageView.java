package com.galmeto.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.galmeto.base.R;

/**
 * A grain of pollen that flies on a curve from a start point to an end point (both in the
 * coordinates of the parent it is added to), then removes itself and plays the target's animation.
 */
public class BezierImageView extends AppCompatImageView {
    private LottieAnimationView lottieAnimationView;
    private Point startPosition;
    private Point endPosition;

    public BezierImageView(Context context) {
        super(context);
        setImageResource(R.drawable.home_gold);
    }

    public void setLottieAnimationView(LottieAnimationView lottieAnimationView) {
        this.lottieAnimationView = lottieAnimationView;
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    public void startBeizerAnimation() {
        // control point above the middle of the two ends
        final float cx = (startPosition.x + endPosition.x) / 2F;
        final float cy = Math.min(startPosition.y, endPosition.y) - 300F;
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(800);
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            float u = 1 - t;
            setX(u * u * startPosition.x + 2 * u * t * cx + t * t * endPosition.x);
            setY(u * u * startPosition.y + 2 * u * t * cy + t * t * endPosition.y);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) getParent()).removeView(BezierImageView.this);
                lottieAnimationView.playAnimation();
            }
        });
        animator.start();
    }
}
