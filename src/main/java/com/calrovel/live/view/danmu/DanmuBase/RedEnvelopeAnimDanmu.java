/*
 * Shows a red-envelope claim message as a row that slides in, holds, then slides out while fading.
 * init builds one template AnimatorSet with no target. Each mStartAnimation inflates a new row,
 * clones the template, targets the clone at that row and attaches a listener. On start, that
 * listener may scroll an overlong message; on end, it posts removal of the row and a pollDanmu on
 * the DanmakuActionInter. isRunning marks the channel busy from start to end, and stop cancels the
 * current clone and clears the views.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.RedEnvelopeModel;
import com.galmeto.base.utils.ScreenUtils;

/**
 * 红包领取弹幕
 */

public class RedEnvelopeAnimDanmu<T> extends RelativeLayout{

    private ObjectAnimator translateInAnimation;
    private ObjectAnimator translateOutAnimation;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet scaleAnimatorSet;
    private AnimatorSet cloneAnimatorSet;
    public boolean isRunning = false;
    private DanmakuActionInter danAction;
    private View view;
    /**
     * Timeline in ms: enter takes 1000, exit takes 1000, the hold delay is 6000, and REMAIN is
     * 6000 - 1000 = 5000, the time the message may scroll.
     */
    private int ENTER_THE_ARENA_TIME = 1000;
    private int OUT_THE_ARENA_TIME = 1000;
    private int DELAY_ARENA_TIME = 1000 * 3 * 2;
    private int REMAIN_ARENA_TIME = DELAY_ARENA_TIME - ENTER_THE_ARENA_TIME;



    public RedEnvelopeAnimDanmu(Context context) {
        super(context);
        init();
    }

    public RedEnvelopeAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedEnvelopeAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
        //入场动画
        translateInAnimation = new ObjectAnimator();
        // The values below are translationX in pixels: the row starts 1300 to the right of its
        // laid-out position and ends at 0.
        translateInAnimation.setDuration(ENTER_THE_ARENA_TIME);
        translateInAnimation.setPropertyName("translationX");
        /**
         * 设置时，第一个参数是开始位置，第二个参数是最终位置
         */
        translateInAnimation.setFloatValues(1300, 0);

        //出场动画
        translateOutAnimation = new ObjectAnimator();
        translateOutAnimation.setPropertyName("translationX");
        // Moves the row 3000px to the left while alpha goes from 1 to 0 over the same second.
        translateOutAnimation.setFloatValues(0, -3000);
        translateOutAnimation.setDuration(OUT_THE_ARENA_TIME);

        //透明动画
        alphaAnimator = new ObjectAnimator();
        alphaAnimator.setPropertyName("alpha");
        alphaAnimator.setFloatValues(1, 0);
        alphaAnimator.setDuration(OUT_THE_ARENA_TIME);

        //动画组合
        scaleAnimatorSet = new AnimatorSet();
        // Exit and fade run together once entry finishes, each after a 6000 ms delay, so a full
        // run lasts 1000 + 6000 + 1000 = 8000 ms.
        scaleAnimatorSet.play(translateOutAnimation).with(alphaAnimator).after(translateInAnimation);
        translateOutAnimation.setStartDelay(DELAY_ARENA_TIME);
        alphaAnimator.setStartDelay(DELAY_ARENA_TIME);
    }

    /**
     * Scrolls the text view left by its own measured length. The start offset lets the row finish
     * entering first, so the scroll spans roughly 1000 to 6000 ms and ends before the exit begins.
     * No fillAfter is set, so the text returns to its original place when the scroll ends.
     */
    private void startTextAnim(final TextView tvMsg, float textLen) {
        Animation translateAnimation = new TranslateAnimation(0, -textLen, 0, 0);
        translateAnimation.setDuration(REMAIN_ARENA_TIME);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setStartOffset(ENTER_THE_ARENA_TIME);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvMsg.startAnimation(translateAnimation);
    }

    /**
     * 执行入场动画
     */
    public void mStartAnimation(final RedEnvelopeModel model) {
        isRunning = true;
        view = View.inflate(getContext(), R.layout.item_red_envelope_danmu, null);
        addView(view);
        final TextView tvMsg = (TextView) view.findViewById(com.galmeto.R.id.tv_content);
        // The nickname is HTML-escaped so any markup in it shows as text, and a null nickname
        // becomes the string "null"; the coin value is inserted as is.
        tvMsg.setText(Html.fromHtml("恭喜 <font color='#FEC90B'>" + TextUtils.htmlEncode(String.valueOf(model.getNickname())) + "</font> 从红包中获得  <font color='#FEC90B'>" + model.getCoin() + "</font> 金币"));
        // Paint width of the plain text in pixels, compared below with 250dp converted to pixels;
        // at 3x density the limit is 750px, so a 900px message scrolls and a 600px one stays
        // still.
        final float textLen = tvMsg.getPaint().measureText(tvMsg.getText().toString());//计算字体长度
        final float viewLen = ScreenUtils.dip2px(getContext(),250);
        // Cloning leaves the template without a target or listener, so each message gets its own
        // set and listener bound to its own row.
        cloneAnimatorSet = scaleAnimatorSet.clone();
        cloneAnimatorSet.setTarget(view);
        cloneAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Restores full opacity and zero offset on the row as the set begins driving it.
                view.setAlpha(1);
                view.setTranslationX(0);
                if(textLen > viewLen){
                    startTextAnim(tvMsg,textLen);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Same guard as reset: isDestroyed needs API 17, and the context must be an
                // Activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && !((Activity) getContext()).isDestroyed()) {
                    Handler mHandler = new Handler();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.clearAnimation();
                            removeView(view);
                            if (danAction != null) {
                                danAction.pollDanmu();
                            }
                        }
                    });
                }
                // Cleared right away; removal and the next poll happen later in the posted
                // runnable.
                isRunning = false;
            }
        });
        cloneAnimatorSet.start();
    }

    public void reset() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || ((Activity) getContext()).isDestroyed()) {
            return;
        }
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.clearAnimation();
                    removeView(view);
                }
                if (danAction != null) {
                    danAction.pollDanmu();
                }
            }
        });
    }

    public void setDanAction(DanmakuActionInter danAction) {
        this.danAction = danAction;
    }



    public void stop() {
        // AnimatorSet.cancel on a started set still calls onAnimationEnd, and this listener stays
        // attached, so cancelling can still post removal and a pollDanmu.
        if (cloneAnimatorSet != null) {
            cloneAnimatorSet.cancel();
            cloneAnimatorSet = null;
        }
        if (view != null) {
            view.clearAnimation();
        }
        clearAnimation();
        // Drops every child row after clearing any view animation on the container itself.
        removeAllViews();
    }
}
