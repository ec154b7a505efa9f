/*
 * Shows a three-second countdown in a text view and calls the finish listener once, whether the
 * count runs out or stopCountDown ends it early.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts down the seconds of the boot image, showing them, and reports when it is over. Stopping
 * it early (skip) reports the end at once.
 */
public class CountDownView extends AppCompatTextView {
    private static final int SECONDS = 3;
    private int left;
    private OnCountDownFinishListener listener;

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // startCountDown runs the first tick at once. Each tick shows the seconds left and
            // then decrements, so the text reads 3s, 2s and 1s a second apart, and the tick after
            // 1s ends the count.
            if (left <= 0) {
                stopCountDown();
                return;
            }
            setText(left + "s");
            left--;
            postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAddCountDownListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        left = SECONDS;
        removeCallbacks(tick);
        tick.run();
    }

    public void stopCountDown() {
        removeCallbacks(tick);
        if (listener != null) {
            OnCountDownFinishListener finished = listener;
            // The listener is cleared before it is called, so a second stop, or the end of the
            // count after a skip, does not report again.
            listener = null;
            finished.countDownFinished();
        }
    }
}
