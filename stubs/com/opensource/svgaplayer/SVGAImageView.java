// Stand-in for the SVGAPlayer animation library (not served): the view that plays an animation.
// The stand-in's animations have no frames, so a started pass ends at once: the callback's
// onFinished comes on the main thread after startAnimation returns, unless the view is stopped first.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::finishPass;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** An empty animation ends after one pass whatever the loop count. */
    public void setLoops(int loops) {
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = true;
        handler.removeCallbacks(finish);
        handler.post(finish);
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        handler.removeCallbacks(finish);
        if (clear) {
            setImageDrawable(null);
        }
    }

    private void finishPass() {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
