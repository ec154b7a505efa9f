package com.calrovel.live.giftAnimation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;

import java.util.Random;

/**
 * Full-screen overlay that throws a handful of coins from a start point to an end point (the coins
 * an anchor gives a viewer). Points are in screen pixels; the view offsets them by its own position.
 */
public class Gif500CoinView extends View {
    private Drawable coin;
    private int count;
    private float[] delays = new float[0];
    private float[] bends = new float[0];
    private final PointF start = new PointF();
    private final PointF end = new PointF();
    private float progress = -1;

    public Gif500CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoinDrawable() {
        coin = ContextCompat.getDrawable(getContext(), R.drawable.home_gold);
    }

    /** Throws a random number of coins between min and max (both included). */
    public void setDiamondNum(int min, int max) {
        Random random = new Random();
        count = min + random.nextInt(max - min + 1);
        delays = new float[count];
        bends = new float[count];
        for (int i = 0; i < count; i++) {
            delays[i] = random.nextFloat() * 0.4F;
            bends[i] = (random.nextFloat() - 0.5F) * 400F;
        }
    }

    public void showAnima(PointF startPoint, PointF endPoint, Animator.AnimatorListener listener) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        start.set(startPoint.x - own[0], startPoint.y - own[1]);
        end.set(endPoint.x - own[0], endPoint.y - own[1]);
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(1500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coin == null || progress < 0 || progress >= 1) return;
        int size = coin.getIntrinsicWidth() > 0 ? coin.getIntrinsicWidth() : 40;
        for (int i = 0; i < count; i++) {
            float t = (progress - delays[i]) / (1 - delays[i]);
            if (t <= 0) continue;
            // quadratic curve whose control point is pushed sideways by the coin's bend
            float cx = (start.x + end.x) / 2 + bends[i];
            float cy = Math.min(start.y, end.y) - Math.abs(bends[i]);
            float u = 1 - t;
            float x = u * u * start.x + 2 * u * t * cx + t * t * end.x;
            float y = u * u * start.y + 2 * u * t * cy + t * t * end.y;
            coin.setBounds((int) x, (int) y, (int) x + size, (int) y + size);
            coin.draw(canvas);
        }
    }
}
