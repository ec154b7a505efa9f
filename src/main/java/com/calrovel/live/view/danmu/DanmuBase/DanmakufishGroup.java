/*
 * Plays one danmaku from a DanmakuEntity at a time across a horizontal channel. mStartAnimation
 * inflates a row with avatar, nickname, level icon and message, measures it, and starts a view
 * translate animation from the screen width cached in init. The end listener posts removal of the
 * row and a pollDanmu call on the DanmakuActionInter2, so the caller supplies the next item while
 * isRunning marks the channel busy. reset performs the same removal and poll on demand, and stop
 * tears down without polling.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;

public class DanmakufishGroup extends RelativeLayout {
    private View view;
    /**
     * Screen width read once at construction and used both as the animation start and as the
     * threshold in onMeasure; it is not refreshed afterwards.
     */
    private int leftMargin;
    public boolean isRunning = false;
    public DanmakuEntity mEntity;
    private DanmakuActionInter2 danAction;
    private UserMemberLevel userMemberLevel;
    private Animation anim;
    private int measuredWidth;


    public DanmakufishGroup(Context context) {
        super(context);
        init(context);
    }

    public DanmakufishGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakufishGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmakufishGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        userMemberLevel = new UserMemberLevel(context);
        leftMargin = ScreenUtils.getScreenWidth(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
    }

    public DanmakuActionInter2 getDanAction() {
        return danAction;
    }

    /**
     * A type of 1 replaces the row's danmu icon with the fish-group drawable; any other value
     * keeps whatever the layout declares. A null entity leaves isRunning unchanged and shows
     * nothing.
     */
    public void mStartAnimation(DanmakuEntity danmakuEntity, int type) {
        setDanmakuEntity(danmakuEntity);
        if (mEntity != null) {
            isRunning = true;
            view = View.inflate(getContext(), R.layout.item_fish_group_danmu, null);
            final TextView contentView = (TextView) view.findViewById(com.galmeto.R.id.content);
            final TextView nicknameView = (TextView) view.findViewById(com.galmeto.R.id.nickname);
            final ImageView levelIcon = (ImageView) view.findViewById(R.id.iconLevel);
            final ImageView danmuIcon = (ImageView) view.findViewById(R.id.danmu_icon);
            final ImageView headIcon = (ImageView) view.findViewById(R.id.head);
            if(type == 1){
                danmuIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icon_fishgroup));
            }
            GlideHelper.loadCircleHead(headIcon, mEntity.getHeadPic());
            contentView.setText(mEntity.getMsg());
            nicknameView.setText(mEntity.getNickName());
            levelIcon.setImageBitmap(userMemberLevel.getAssetsBitmap(mEntity.getLevel()));
            view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // This width becomes the animation's travel past the left edge and, when it exceeds
            // the screen width, the container width.
            measuredWidth = view.getMeasuredWidth();
            // For example, a 1080px screen and a 900px row give the helper 1080 and -900.
            anim = AnimationHelper.createTranslateAnim(getContext(), leftMargin, -measuredWidth);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Same guard as reset: isDestroyed needs API 17, and the context must be an
                    // Activity. On older devices the row stays attached and no next item is
                    // polled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) getContext()).isDestroyed()) {
                        // Deferred through the current thread's looper so the view is detached
                        // after this callback returns.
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
                    // Cleared synchronously, before the posted removal and poll run.
                    isRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(anim);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies only when the row is strictly wider than the screen; a row exactly as wide keeps
        // the parent's measurement.
        if (measuredWidth > leftMargin) {
            setMeasuredDimension(measuredWidth, getMeasuredHeight());
        }
    }

    /**
     * Does the same work as the animation end listener but is available to callers, with a null
     * check on view since it may be called before any row exists.
     */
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

    public void setDanAction(DanmakuActionInter2 danAction) {
        this.danAction = danAction;
    }


    public void setDanmakuEntity(DanmakuEntity danmakuEntity) {
        this.mEntity = danmakuEntity;
    }

    public void stop() {
        if (anim != null) {
            // Without detaching the listener first, cancel would reach onAnimationEnd and post a
            // pollDanmu.
            anim.setAnimationListener(null);
            anim.cancel();
            anim = null;
            isRunning = false;
        }
        if (view != null) {
            view.clearAnimation();
        }
        removeAllViews();
    }
}
