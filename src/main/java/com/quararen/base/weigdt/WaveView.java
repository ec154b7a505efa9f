/*
 * Draws concentric ripples from a list of start times. While running, the creator runnable reposts
 * itself every speed ms and records a start time at most once per speed ms. Each frame turns a
 * circle's age into a fraction of duration. It grows that circle from initialRadius to half the
 * smaller side and fades it as it grows. It drops the circle once the fraction reaches 1. Stopping
 * only ends new starts; drawing continues while any circle remains.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaking ripples around a mic seat: while started, a new circle starts every speed ms at the
 * initial radius and grows to the view's edge over duration ms, fading as it grows.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Times in ms at which each circle started, oldest first.
     */
    private final List<Long> waveStarts = new ArrayList<>();
    private long duration = 2000;
    private int speed = 500;
    private float initialRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    /**
     * Time of the last added circle; keeps circles at least speed ms apart even if the runnable
     * runs early.
     */
    private long lastStart;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = System.currentTimeMillis();
            if (now - lastStart >= speed) {
                waveStarts.add(now);
                lastStart = now;
            }
            // Forces a frame even when no circle was added, which restarts the onDraw loop after
            // it went idle.
            invalidate();
            // The loop ends only through the running check at the top, once stopWave has cleared
            // the flag.
            postDelayed(this, speed);
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void startWave() {
        // Guards against starting a second self-reposting loop.
        if (running) return;
        running = true;
        creator.run();
    }

    /** Stops new circles; the ones under way grow out. */
    public void stopWave() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Walks backwards so removing an expired entry does not shift the entries still to be
        // visited.
        for (int i = waveStarts.size() - 1; i >= 0; i--) {
            float t = (now - waveStarts.get(i)) / (float) duration;
            if (t >= 1f) {
                waveStarts.remove(i);
                continue;
            }
            // With duration 2000, initialRadius 20 and a 200x200 view, a circle 1000 ms old has t
            // 0.5; with a linear interpolator that gives radius 20 + 80*0.5 = 60 and alpha 127.
            float p = interpolator.getInterpolation(t);
            // Setting alpha each time overrides the alpha of the color given to setColor.
            paint.setAlpha((int) (255 * (1f - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * p, paint);
        }
        // About one frame every 16 ms while circles live; with none left, drawing stops until the
        // creator invalidates again.
        if (!waveStarts.isEmpty()) postInvalidateDelayed(16);
    }
}
