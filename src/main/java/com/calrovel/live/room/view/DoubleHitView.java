package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The combo button beside the gift panel: shows the seconds left in the combo window, and a tap
 * sends the same gift again (OnDoubleHitListener.doubleHit).
 */
public class DoubleHitView extends AppCompatTextView {
    private OnDoubleHitListener listener;

    public DoubleHitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTime(0);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.doubleHit();
            }
        });
    }

    public void setOnDoubleHitListener(OnDoubleHitListener listener) {
        this.listener = listener;
    }

    /** Milliseconds left; 0 shows the plain label. E.g. 4200 shows "连击\n5s". */
    public void setTime(long millis) {
        setText(millis > 0 ? "连击\n" + (millis + 999) / 1000 + "s" : "连击");
    }

    public interface OnDoubleHitListener {
        void doubleHit();
    }
}
