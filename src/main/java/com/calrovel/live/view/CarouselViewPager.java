/*
 * Turns a ViewPager one page forward on a repeating main-thread timer. startTimer schedules a
 * runnable every timeOut seconds, and the runnable wraps from the last page back to the first. It
 * turns only after setHasData(true) and only when the adapter has at least two pages.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager that turns to the next page every timeOut seconds once it has data and is started.
 */
public class CarouselViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeOut = 3;
    private boolean hasData;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (hasData && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // The runnable reschedules itself even when it did not turn, so the loop runs until
            // the view is detached, and a new timeOut applies from the next tick.
            handler.postDelayed(this, timeOut * 1000L);
        }
    };

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeOut(int seconds) {
        timeOut = seconds;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void startTimer() {
        // Removing the runnable first keeps repeated starts from stacking two loops.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, timeOut * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
