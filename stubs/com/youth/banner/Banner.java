// Stand-in for youth Banner (not served): a frame that shows one of its pages at a time; the app
// calls setCurrentItem(i) and startAutoPlay(), which moves to the next page every two seconds while attached.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    private static final int DELAY_TIME = 2000;
    private int mCurrent;
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                mCurrent = (mCurrent + 1) % getChildCount();
                for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == mCurrent ? VISIBLE : GONE);
            }
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows page item. */
    public void setCurrentItem(int item) {
        mCurrent = item;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == mCurrent ? VISIBLE : GONE);
    }

    public void startAutoPlay() {
        removeCallbacks(mTask);
        postDelayed(mTask, DELAY_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTask);
        super.onDetachedFromWindow();
    }
}
