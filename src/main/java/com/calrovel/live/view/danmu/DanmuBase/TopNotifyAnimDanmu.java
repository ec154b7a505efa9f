/*
 * Shows one broadcast notice at a time as a horizontal banner. mStartAnimation inflates an item
 * view, fills its text from an AllWorldModel, and runs a per-item clone of the slide-in, pause,
 * slide-out-and-fade set built once in init. Text wider than 250 dp also scrolls left during the
 * pause. When the set ends, the item is removed by a posted Handler task and danAction.pollDanmu
 * is called, while isRunning marks a banner in progress.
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
import com.calrovel.live.application.App;
import com.calrovel.live.model.AllWorldModel;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.helper.UserInfoManager;

public class TopNotifyAnimDanmu<T> extends RelativeLayout {
    /**
     * Set true when a banner starts and false when its animator set ends, before the posted
     * removal has run.
     */
    public boolean isRunning = false;
    private AnimatorSet scaleAnimatorSet;
    private AnimatorSet cloneAnimatorSet;
    private ObjectAnimator translateInAnimation;
    private ObjectAnimator translateOutAnimation;
    private ObjectAnimator alphaAnimator;
    private DanmakuActionInter danAction;
    /**
     * Holds only the most recently inflated item; reset and stop act on this one.
     */
    private View view;
    private int ENTER_THE_ARENA_TIME = 1000;
    private int OUT_THE_ARENA_TIME = 800;
    /**
     * The pause before slide-out is 4000 ms, so REMAIN_ARENA_TIME is 4000 - 1000 = 3000 ms, the
     * text-scroll duration.
     */
    private int DELAY_ARENA_TIME = 3000 + 1000;
    private int REMAIN_ARENA_TIME = DELAY_ARENA_TIME - ENTER_THE_ARENA_TIME;

    public TopNotifyAnimDanmu(Context context) {
        super(context);
        init();
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
        translateInAnimation = new ObjectAnimator();
        translateInAnimation.setDuration(ENTER_THE_ARENA_TIME);
        translateInAnimation.setPropertyName("translationX");
        // The banner starts 1300 px to the right and slides to rest; slide-out later moves it 3000
        // px left while fading to 0.
        translateInAnimation.setFloatValues(1300, 0);

        translateOutAnimation = new ObjectAnimator();
        translateOutAnimation.setPropertyName("translationX");
        translateOutAnimation.setFloatValues(0, -3000);
        translateOutAnimation.setDuration(OUT_THE_ARENA_TIME);
        alphaAnimator = new ObjectAnimator();
        alphaAnimator.setPropertyName("alpha");
        alphaAnimator.setFloatValues(1f, 0f);
        alphaAnimator.setDuration(OUT_THE_ARENA_TIME);
        // This template set is never started itself; mStartAnimation clones it for each item so
        // each banner gets its own target and listener.
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(translateOutAnimation).with(alphaAnimator).after(translateInAnimation);
        // Within the set these delays count from the end of the slide-in, so slide-out runs from
        // 5000 ms to 5800 ms after start.
        translateOutAnimation.setStartDelay(DELAY_ARENA_TIME);
        alphaAnimator.setStartDelay(DELAY_ARENA_TIME);
    }

    /**
     * Scrolls the message left by its measured width from 1000 ms to 4000 ms after the banner set
     * starts, between the end of slide-in and the start of slide-out.
     */
    private void startTextAnim(TextView tvMsg, float textLen) {
        TranslateAnimation animation = new TranslateAnimation(0, -textLen, 0, 0);
        animation.setDuration(REMAIN_ARENA_TIME);
        animation.setRepeatCount(0);
        animation.setStartOffset(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        tvMsg.startAnimation(animation);
    }

    public void mStartAnimation(AllWorldModel model) {
        isRunning = true;
        // Inflated without a parent and added as a new child on every call.
        view = View.inflate(getContext(), R.layout.item_translate_danmu, null);
        addView(view);
        // Captured so the posted removal targets this item even if a later call replaces the view
        // field.
        final View itemView = view;
        TextView tvMsg = view.findViewById(com.galmeto.R.id.tv_content);
        // Type 1 reads nickname 送出 grab 给 anchor, while other types announce a win with the
        // multiplier from getMutil; names are HTML-encoded so their markup characters show as text
        // inside the font tags.
        if (model.getType() == 1) {
            tvMsg.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(model.getNickname())) +
                    "送出 <font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(model.getContents().getGrab())) +
                     "</font>给 <font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(model.getContents().getAnchor())) +
                    "</font>"));
        } else {
            // 神秘礼物  神秘礼物用自己ID不显示
            if (model.getContents().getIs_mysterious() == 1 &&
                    (Integer.parseInt(model.getReal_uid()) != UserInfoManager.INSTANCE.getUserId())) {
                // Shows 神秘礼物 instead of the gift name unless real_uid equals the current user;
                // Integer.parseInt throws NumberFormatException if real_uid is not numeric.
                tvMsg.setText(Html.fromHtml("恭喜 <font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(model.getNickname())) +
                        "</font> 送出 <font color='#ffffff'>神秘礼物</font>" + " 中得 <font color='#ffffff'>" + model.getContents().getMutil()
                        + "</font> 倍大奖"));
            }else {
                tvMsg.setText(Html.fromHtml("恭喜 <font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(model.getNickname())) +
                        "</font> 送出 <font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(model.getContents().getGrab())) +
                        "</font>" + " 中得 <font color='#ffffff'>" + model.getContents().getMutil()
                        + "</font> 倍大奖"));
            }

        }
        // Width in pixels of the plain rendered text, measured with the TextView's paint.
        float textLen = tvMsg.getPaint().measureText(tvMsg.getText().toString());

        float viewLen = ScreenUtils.dip2px(App.getInstance().getApplicationContext(), 250);


        cloneAnimatorSet = scaleAnimatorSet.clone();
        cloneAnimatorSet.setTarget(view);
        cloneAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setAlpha(1f);
                view.setTranslationX(0);
                // Example: textLen 900 px against viewLen 750 px starts a 900 px scroll, while 600
                // px of text stays still.
                if (textLen > viewLen) {
                    startTextAnim(tvMsg, textLen);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Below API 17, or once the Activity is destroyed, nothing is removed here and
                // pollDanmu is not called; only isRunning is reset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) getContext()).isDestroyed()) {
                        // Removal is posted so it runs after this end callback returns rather than
                        // inside it.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                itemView.clearAnimation();
                                removeView(itemView);
                                if (danAction != null) {
                                    danAction.pollDanmu();
                                }
                            }
                        });
                    }
                }
                isRunning = false;
            }

        });
        cloneAnimatorSet.start();
    }

    /**
     * Posts removal of the newest item and a pollDanmu call; does nothing below API 17 or once the
     * Activity is destroyed.
     */
    public void reset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (((Activity) getContext()).isDestroyed()) {
                return;
            }
        } else {
            return;
        }
        Handler handler = new Handler();
        handler.post(new Runnable() {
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

    /**
     * Cancels and drops the running clone, clears view animations on the newest item and on this
     * layout, then removes all children at once.
     */
    public void stop() {
        if (cloneAnimatorSet != null) {
            cloneAnimatorSet.cancel();
            cloneAnimatorSet = null;
        }
        if (view != null) {
            view.clearAnimation();
        }
        clearAnimation();
        removeAllViews();
    }

}
