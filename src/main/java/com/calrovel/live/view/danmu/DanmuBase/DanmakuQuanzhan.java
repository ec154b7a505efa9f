/*
 * Shows one text banner with avatar, nickname and level badge from a DanmakuEntity.
 * mStartAnimation inflates the item view, fills it, measures it, then runs a view Animation from
 * AnimationHelper. At the animation's end, reset posts the view's removal and a
 * danAction.pollDanmu call. leftMargin is read once in init, so an existing instance keeps the
 * screen width it was built with.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

public class DanmakuQuanzhan extends RelativeLayout {

    private View view;
    private Animation anim;

    private UserMemberLevel userMemberLevel;

    private DanmakuActionInter danAction;

    /**
     * Set true at the start of mStartAnimation and false in the animation's end listener; callers
     * read it directly.
     */
    public boolean isRunning = false;

    public DanmakuEntity mEntity;
    /**
     * Screen width in pixels at construction, passed as the helper's first position value.
     */
    private int leftMargin;
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        userMemberLevel = new UserMemberLevel(context);
        // 将屏幕中的某一个点作为起始点
        leftMargin = ScreenUtils.getScreenWidth(getContext());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }


    public void mStartAnimation(DanmakuEntity danmuEntity) {
        isRunning = true;
        this.setDanmakuEntity(danmuEntity);
        // With a null entity no view is inflated or added.
        if (mEntity != null) {
            //加载view,测量获取view的宽高
            view = inflate(getContext(), R.layout.item_qz_danmu_new, null);
            TextView content = (TextView) view.findViewById(com.galmeto.R.id.content);
            TextView nickname = (TextView) view.findViewById(com.galmeto.R.id.nickname);
            ImageView iconLevel = view.findViewById(R.id.iconLevel);
            ImageView head = view.findViewById(R.id.head);
            iconLevel.setImageBitmap(null);
            GlideHelper.loadCircleHead(head,mEntity.headPic);
            // msg is set as plain text without HTML parsing, so any markup characters in it show
            // literally.
            content.setText(mEntity.msg);
            nickname.setText(mEntity.nickName);
            iconLevel.setImageBitmap(userMemberLevel.getAssetsBitmap(mEntity.level));

            // Measured before being attached. Its negated width is the helper's second value, so a
            // 500 px banner on a 1080 px screen passes 1080 and -500.
            view.measure(-1, -1);

            final int measuredWidth = view.getMeasuredWidth();

            anim = AnimationHelper.createTranslateAnim(getContext(), leftMargin, -measuredWidth);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // reset only posts the removal, so the view is still attached when isRunning
                    // turns false.
                    reset();
                    isRunning = false;
                }
            });
            view.startAnimation(anim);
            addView(view);
        }
    }

    /**
     * 重置: 去除View
     */
    public void reset() {
        // getContext() is cast to Activity, so the view needs an Activity context. Below API 17,
        // or once the Activity is destroyed, nothing is removed and pollDanmu is not called.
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakuQuanzhan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public DanmakuQuanzhan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DanmakuQuanzhan(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuQuanzhan(Context context) {
        super(context);
        init(context);
    }

    /**
     * 设置当前view的弹幕数据
     *
     * @param mEntity
     */
    public void setDanmakuEntity(DanmakuEntity mEntity) {
        this.mEntity = mEntity;
    }


    public void stop() {
        if (anim != null) {
            // Cancelling an animation that had started fires onAnimationEnd, which runs reset and
            // posts pollDanmu after stop returns.
            anim.cancel();
            anim = null;
        }
        if (view != null) {
            view.clearAnimation();
        }
        // Removes the banner immediately, before that posted removal runs.
        this.removeAllViews();
    }

}
