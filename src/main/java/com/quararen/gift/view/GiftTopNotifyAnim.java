/*
 * show sets the html text and an optional background, then animates translationX from the screen
 * width to minus the width over 6 s. When that animator ends, reset hides the view and the
 * listener is told. stop cancels without telling the listener because it clears animator first,
 * and the end callback ignores any animator that is not the current one.
 */
package com.quararen.gift.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quararen.base.been.TopNotifyBean;

/** The top banner: an html line on its background that crosses the screen from right to left. */
public class GiftTopNotifyAnim extends AppCompatTextView {
    public interface onAnimationListener {
        void onAnimationEnd();
    }

    /**
     * Set by show and cleared by reset; stop alone leaves it true.
     */
    public boolean isAnimating;
    private ObjectAnimator animator;

    public GiftTopNotifyAnim(Context context) {
        super(context);
    }

    public GiftTopNotifyAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(TopNotifyBean bean, final onAnimationListener listener) {
        isAnimating = true;
        setText(Html.fromHtml(bean.getContent() == null ? "" : bean.getContent()));
        // A background id of 0 keeps whatever background the view already has.
        if (bean.getBg() != 0) {
            setBackgroundResource(bean.getBg());
        }
        setVisibility(VISIBLE);
        int width = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen the text moves from +1080 to -1080, entering at the right edge
        // and leaving past the left.
        animator = ObjectAnimator.ofFloat(this, "translationX", width, -width);
        animator.setDuration(6000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also fires onAnimationEnd; after stop, animator is null or a newer one,
                // so this stale end is dropped.
                if (animator != animation) {
                    return;
                }
                reset();
                listener.onAnimationEnd();
            }
        });
        animator.start();
    }

    /** Stops the running banner without telling its listener. */
    public void stop() {
        ObjectAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    public void reset() {
        isAnimating = false;
        setVisibility(INVISIBLE);
        setTranslationX(0);
    }
}
