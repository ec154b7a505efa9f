/*
 * A 3 s CountDownTimer with 1 s ticks drives the label, and both a tap and start cancel and
 * restart it. The listener field marks a running combo: taps do nothing once stop has cleared it.
 */
package com.quararen.gift.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The luck tab's combo button: start shows it with a 3 s countdown; each tap sends once more and
 * restarts the countdown; when it runs out (or stop) the button hides and the combo finishes.
 */
public class LuckGiftSendButton extends FrameLayout {
    private final TextView countView;
    private DoubleClickListener listener;
    private final CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds the remaining time up: 2500 ms left shows 3, and 400 ms shows 1.
            countView.setText("连击 " + (millisUntilFinished / 1000 + 1));
        }

        @Override
        public void onFinish() {
            finishCombo();
        }
    };

    public LuckGiftSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        countView = new TextView(context);
        addView(countView);
        setOnClickListener(v -> {
            if (listener != null) {
                // The countdown restarts before the listener is told, so every tap begins a fresh
                // 3 s window.
                timer.cancel();
                timer.start();
                listener.onDoubleClick(this);
            }
        });
    }

    public void start(DoubleClickListener listener) {
        this.listener = listener;
        setVisibility(View.VISIBLE);
        timer.cancel();
        timer.start();
    }

    public void stop() {
        timer.cancel();
        listener = null;
        setVisibility(View.GONE);
    }

    private void finishCombo() {
        // Read before stop clears the field, so the finish still reaches the combo's listener;
        // calling stop directly ends the combo without onComboFinish.
        DoubleClickListener l = listener;
        stop();
        if (l != null) {
            l.onComboFinish(this);
        }
    }

    public interface DoubleClickListener {
        void onDoubleClick(FrameLayout flLoveHeart);

        void onComboFinish(FrameLayout flLoveHeart);
    }
}
