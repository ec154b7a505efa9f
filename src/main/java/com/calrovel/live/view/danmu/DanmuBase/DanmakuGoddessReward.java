/*
 * Plays one reward or congratulation banner at a time inside this layout, and the model's
 * getIsPickDanmaku code picks its layout and wording. init builds a template AnimatorSet once.
 * Each mStartAnimation call inflates a new item view, fills its HTML-styled text, clones the
 * template onto that view and starts the clone. When the clone ends, a posted runnable removes the
 * view and calls danAction.pollDanmu, and isRunning is cleared. view, tvMsg and cloneAnimatorSet
 * refer only to the most recent banner.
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
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.model.GoddessDanmakuModel;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.R;

public class DanmakuGoddessReward<T> extends RelativeLayout {
    private View view;
    private TextView tvMsg;

    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translateInAnimation;
    private ObjectAnimator translateOutAnimation;
    private AnimatorSet scaleAnimatorSet;
    /**
     * 滚动动画
     */
    private AnimatorSet cloneAnimatorSet;

    /**
     * Set true at the start of mStartAnimation and false in the clone's end listener; callers read
     * it directly.
     */
    public boolean isRunning = false;

    private DanmakuActionInter danAction;

    private int ENTER_THE_ARENA_TIME = 1 * 1000;//进场时间
    private int OUT_THE_ARENA_TIME = 1500;
    /**
     * Counted from the end of the entry slide, because the exit animators run after
     * translateInAnimation in the set. The banner rests 6500 ms and a full run lasts 1000 + 6500 +
     * 1500 = 9000 ms.
     */
    private int DELAY_ARENA_TIME = 6500;//延迟再出场时间
    /**
     * 6500 - 1000 = 5500 ms, used as the text scroll duration in startTextAnim.
     */
    private int REMAIN_ARENA_TIME = DELAY_ARENA_TIME - ENTER_THE_ARENA_TIME;//展示停留时间

    public DanmakuGoddessReward(Context context) {
        super(context);
        tvMsg = null;
        init();
    }


    /**
     * 初始化动画
     */
    private void init() {
        // Outline clipping exists only from Lollipop, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }

        // The template animators have no target. They are only used through clones made in
        // mStartAnimation, and each clone is retargeted to a banner view.
        translateInAnimation = new ObjectAnimator();
        translateInAnimation.setDuration(ENTER_THE_ARENA_TIME);//进场动画时间
        translateInAnimation.setPropertyName("translationX");
        // translationX is in pixels, so the banner enters from 1300 px right of its laid-out
        // position and settles at 0.
        translateInAnimation.setFloatValues(1300, 0);

        translateOutAnimation = new ObjectAnimator();
        translateOutAnimation.setPropertyName("translationX");
        // The exit slides 3000 px left while alphaAnimator fades from 1 to 0 over the same 1500
        // ms.
        translateOutAnimation.setFloatValues(0, -3000);
        translateOutAnimation.setDuration(OUT_THE_ARENA_TIME);

        alphaAnimator = new ObjectAnimator();
        alphaAnimator.setPropertyName("alpha");
        alphaAnimator.setFloatValues(1, 0);
        alphaAnimator.setDuration(OUT_THE_ARENA_TIME);

        scaleAnimatorSet = new AnimatorSet();
        // The entry runs first, then the exit slide and fade start together when it finishes.
        scaleAnimatorSet.play(translateOutAnimation)
                .with(alphaAnimator)
                .after(translateInAnimation);

        translateOutAnimation.setStartDelay(DELAY_ARENA_TIME);
        alphaAnimator.setStartDelay(DELAY_ARENA_TIME);

    }


    /**
     * Scrolls the text left by textSize, which here is the pixel width passed from mStartAnimation
     * and not a font size. The 1000 ms offset waits out the entry slide, so the scroll finishes
     * 6500 ms after the set starts, 1000 ms before the exit. For example, a 900 px message moves
     * 900 px in 5.5 s. No fillAfter is set, so the text snaps back once the animation ends.
     */
    private void startTextAnim(TextView textView, float textSize) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -textSize, 0, 0);
        translateAnimation.setDuration(REMAIN_ARENA_TIME);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setStartOffset(1000);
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
        textView.startAnimation(translateAnimation);
    }


    /**
     * 打印弹幕
     *
     * @param danmuEntity
     */
    public void mStartAnimation(final GoddessDanmakuModel danmuEntity) {
        // isRunning is raised before the model is read and is lowered only by the clone's end
        // listener.
        isRunning = true;
        // Codes 0 and 2 share the goddess layout, with 0 using all_nickname and all_award and 2
        // using nickname and award. Code 1 uses the pick layout with send_coin, 3 reads nickname
        // and coin from the red-envelope model, and 4 uses the fans layout.
        if (danmuEntity.getIsPickDanmaku() == 0) {
            view = inflate(getContext(), com.calrovel.live.R.layout.item_live_danmu_goddess, null);
            tvMsg = (TextView) view.findViewById(R.id.tv_content);
            // Nicknames pass through htmlText, so characters such as < or & in them show as text
            // instead of being parsed by Html.fromHtml.
            Spanned temp = Html.fromHtml("恭喜 <font color='#FFCA00'>"
                    + htmlText(danmuEntity.getAll_nickname()) + "</font>获得 <font color='#FFCA00'>"
                    + danmuEntity.getGoddess_name() + "女神</font> 的眷顾,分别收获<font color='#FFCA00'>" + danmuEntity.getAll_award() + "</font>金币的奖励");
            tvMsg.setText(temp);
        } else if (danmuEntity.getIsPickDanmaku() == 1) {

            view = inflate(getContext(), com.calrovel.live.R.layout.item_live_danmu_pick_goddess, null);
            tvMsg = (TextView) view.findViewById(R.id.tv_content);
            Spanned temp = Html.fromHtml("恭喜 <font color='#FFF451'>"
                    + htmlText(danmuEntity.getNickname()) + "</font>pick <font color='#FFF451'>"
                    + danmuEntity.getGoddess_name() + "女神</font> 获得<font color='#FFF451'>" + danmuEntity.getSend_coin() + "</font>金币奖励");
            tvMsg.setText(temp);
        } else if (danmuEntity.getIsPickDanmaku() == 2) {
            view = inflate(getContext(), com.calrovel.live.R.layout.item_live_danmu_goddess, null);
            tvMsg = (TextView) view.findViewById(R.id.tv_content);
            Spanned temp = Html.fromHtml("恭喜 <font color='#FFCA00'>"
                    + htmlText(danmuEntity.getNickname()) + "</font>获得 <font color='#FFCA00'>"
                    + danmuEntity.getGoddess_name() + "女神</font> 的眷顾,收获<font color='#FFCA00'>" + danmuEntity.getAward() + "</font>金币的奖励");
            tvMsg.setText(temp);
        } else if (danmuEntity.getIsPickDanmaku() == 3) {
            view = inflate(getContext(), com.calrovel.live.R.layout.item_red_envelope_danmu, null);
            tvMsg = (TextView) view.findViewById(R.id.tv_content);
            Spanned temp = Html.fromHtml("恭喜 <font color='#FEC90B'>"
                    + htmlText(danmuEntity.getRedEnvelopeModel().getNickname()) + "</font> 从红包中获得 "
                    + " <font color='#FEC90B'>" + danmuEntity.getRedEnvelopeModel().getCoin() + "</font> 金币");
            tvMsg.setText(temp);
        } else if (danmuEntity.getIsPickDanmaku() == 4) {
            view = inflate(getContext(), com.calrovel.live.R.layout.item_live_danmu_fans, null);
            tvMsg = (TextView) view.findViewById(R.id.tv_content);
            Spanned temp = Html.fromHtml("恭喜 <font color='#FFF451'>" + htmlText(danmuEntity.getNickname())
                    + "成为主播真爱粉");
            tvMsg.setText(temp);
        }


        addView(view);
        // Measures the plain string, with spans dropped by toString, using the TextView's paint.
        // This gives the single-line width in pixels.
        final float textLen = tvMsg.getPaint().measureText(tvMsg.getText().toString());
        // 250 dp in pixels is the width beyond which the text scrolls. At density 3 that is 750
        // px, so a 900 px message scrolls and a 600 px one stays still.
        final float viewLen = ScreenUtils.dip2px(getContext(), 250);
        // Cloning gives every banner its own set and animators, so the template from init is never
        // started or retargeted itself.
        cloneAnimatorSet = scaleAnimatorSet.clone();
        cloneAnimatorSet.setTarget(view);
        //NOTICE 出场后，去除当前View并取下一个弹幕
        cloneAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // getContext() is cast to Activity, so this view must be created with an Activity
                // context. Below API 17 the removal and pollDanmu are skipped, but isRunning is
                // still cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) getContext()).isDestroyed()) {
                    // ================执行在主线程================
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // ===================当前View动画消失后================
                            view.clearAnimation();
                            removeView(view);
                            if (danAction != null) {
                                danAction.pollDanmu();
                            }
                        }
                    });
                }
                isRunning = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Restores full opacity and zero offset when the clone starts, before the entry
                // slide drives translationX.
                view.setAlpha(1);
                view.setTranslationX(0);
                // Only text wider than viewLen scrolls; shorter text stays still for the whole
                // display.
                if (textLen > viewLen) {
                    startTextAnim(tvMsg, textLen);
                }
            }
        });
        //从头开始
        cloneAnimatorSet.start();
    }

    /**
     * 重置: 去除View
     */
    public void reset() {
        // Uses the same Activity-context and API 17 guard as the end listener. It tolerates a null
        // view, so it can run before any banner was shown, and it still calls pollDanmu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) getContext()).isDestroyed()) {
            // ================执行在主线程================
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // ===================当前View动画消失后================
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
    }

    public void setDanAction(DanmakuActionInter mDanAction) {
        this.danAction = mDanAction;
    }

    /**
     * String.valueOf turns a null value into the text null, and htmlEncode escapes markup
     * characters such as <, >, & and quotes.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public DanmakuGoddessReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuGoddessReward(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void stop() {
        // Cancelling a started AnimatorSet still fires its onAnimationEnd, so the listener may
        // post a removal and a pollDanmu call after stop returns.
        if (cloneAnimatorSet != null) {
            cloneAnimatorSet.cancel();
            cloneAnimatorSet = null;
        }
        if (view != null) {
            view.clearAnimation();
        }
        this.clearAnimation();
        // Drops the banner immediately instead of waiting for a posted removal.
        this.removeAllViews();
    }

}
