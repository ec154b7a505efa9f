package com.calrovel.live.view.danmu;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/** The banner animations: a banner crosses the screen from right to left. */
public class AnimationHelper {
    private static final long DURATION = 8000;

    /** Moves a view horizontally from x fromX to x toX (px) at constant speed. */
    public static Animation createTranslateAnim(Context context, int fromX, int toX) {
        TranslateAnimation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setDuration(DURATION);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        return anim;
    }
}
