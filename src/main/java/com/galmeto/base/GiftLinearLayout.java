package com.galmeto.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The gift count on a gift card ("x" is a separate image beside it). Each new number replaces the
 * shown one with a short bounce.
 */
public class GiftLinearLayout extends LinearLayout {
    private final TextView tvNumber;

    public GiftLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvNumber = new TextView(context);
        tvNumber.setTextColor(Color.parseColor("#FFD200"));
        tvNumber.setTextSize(24);
        tvNumber.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
        addView(tvNumber);
    }

    public void addNumber(int number) {
        tvNumber.setText(String.valueOf(number));
        setScaleX(1.6F);
        setScaleY(1.6F);
        animate().scaleX(1F).scaleY(1F).setDuration(200).start();
    }

    public void reset() {
        animate().cancel();
        setScaleX(1F);
        setScaleY(1F);
        tvNumber.setText("");
    }
}
