package com.quararen.base.weigdt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * A line of banners (gift notices, broadcasts): each banner slides in from the right edge, stays
 * for the stay time, slides out to the left and is removed; banners added meanwhile wait their turn.
 */
public class BarrageLine extends FrameLayout {
    private static final long SLIDE_MS = 500;
    private final LinkedList<View> queue = new LinkedList<>();
    private long stayTime = 3000;
    private boolean showing;

    public BarrageLine(Context context) {
        super(context);
    }

    public BarrageLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
    }

    /** Queues view; it is shown once the banners before it have gone. */
    public void addBarrage(View view) {
        queue.add(view);
        if (!showing) showNext();
    }

    private void showNext() {
        final View view = queue.poll();
        if (view == null) {
            showing = false;
            return;
        }
        showing = true;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.setTranslationX(width);
        view.animate().translationX(0).setDuration(SLIDE_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().translationX(-width).setStartDelay(stayTime).setDuration(SLIDE_MS)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                removeView(view);
                                showNext();
                            }
                        });
            }
        });
    }
}
