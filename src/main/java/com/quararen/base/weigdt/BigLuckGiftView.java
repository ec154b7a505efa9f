/*
 * Shows the message content of one big-luck gift as text. It stays fully visible for the first
 * part of a 3 s run, then fades out. At the end it hides itself, clears its running flag and
 * notifies the registered listener. Callers can check isRunning to decide whether to wait before
 * calling show again.
 */
package com.quararen.base.weigdt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quararen.base.been.im.MsgGiftMsg;

/** Shows one big luck win for 3 s, then tells its listener the run ended. */
public class BigLuckGiftView extends AppCompatTextView {
    public interface AnimRunEndListener {
        void onAnimRunEnd();
    }

    private AnimRunEndListener listener;
    /**
     * True from the start of show until the fade ends, including the whole 3000 ms run.
     */
    private boolean running;

    public BigLuckGiftView(Context context) {
        super(context);
    }

    public BigLuckGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimRunEndListener(AnimRunEndListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void show(MsgGiftMsg msg) {
        running = true;
        // A message without a body shows empty text instead of failing.
        setText(msg.getMsg() == null ? "" : msg.getMsg().content);
        setVisibility(VISIBLE);
        // Keyframes 1, 1, 0 keep alpha at full for the first half of the animated fraction and
        // fade to 0 over the second half.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f, 0f);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding comes before the callback, so a listener that calls show again sets the
                // view visible afterwards.
                setVisibility(GONE);
                running = false;
                if (listener != null) {
                    listener.onAnimRunEnd();
                }
            }
        });
        animator.start();
    }
}
