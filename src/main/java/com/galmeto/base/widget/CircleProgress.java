/*
 * Draws a progress ring as a light grey full circle with a purple arc on top. The arc starts at
 * twelve o'clock and its sweep is value divided by maxValue. Each setter stores the number and
 * calls invalidate, so onDraw repaints with it.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows value out of maxValue (100 unless set), drawn from the top clockwise.
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxValue = 100f;
    private float value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 8 dp turned into pixels, so on a density-2 screen the stroke is 16 px.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    /** A percentage of maxValue. */
    public void setProgress(float percent) {
        // For example, maxValue 200 and percent 25 give value 50, which draws a quarter ring.
        setValue(maxValue * percent / 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the outer edge of the ring meets the view bounds instead of
        // being clipped.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#902EE8"));
        // The value is capped at maxValue, so the sweep is at most a full circle; value 30 of 100
        // sweeps 108 degrees.
        canvas.drawArc(oval, -90, 360 * Math.min(value, maxValue) / maxValue, false, paint);
    }
}
