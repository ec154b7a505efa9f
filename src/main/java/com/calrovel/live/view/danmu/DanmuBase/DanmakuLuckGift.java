/*
 * Shows one lucky-gift win banner built from an AllWorldModel. mStartAnimation inflates an item
 * view and fills the avatar, prize image, win text, nickname and level badge. It then measures the
 * view and runs a view Animation that AnimationHelper builds from the screen width and the view's
 * width. When that animation ends, reset posts the view's removal and a danAction.pollDanmu call,
 * and isRunning is cleared.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;
import com.galmeto.base.helper.UserInfoManager;

public class DanmakuLuckGift extends RelativeLayout {

    private View view;
    private Animation anim;

    private UserMemberLevel userMemberLevel;

    private DanmakuActionInter danAction;

    public boolean isRunning = false;

    /**
     * Replaced on every mStartAnimation call. A null model means no view is inflated or added.
     */
    public AllWorldModel mEntity;

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        // Created once here and used by getAssetsBitmap to turn the entry's level into the badge
        // image.
        userMemberLevel = new UserMemberLevel(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }


    public void mStartAnimation(AllWorldModel danmuEntity) {
        isRunning = true;
        this.setDanmakuEntity(danmuEntity);
        if (mEntity != null) {
            //加载view,测量获取view的宽高
            view = inflate(getContext(), R.layout.item_luck_gift_danmu_new, null);
            TextView content = (TextView) view.findViewById(com.galmeto.R.id.content);
            TextView nickname = (TextView) view.findViewById(com.galmeto.R.id.nickname);
            ImageView iconLevel = view.findViewById(R.id.iconLevel);
            ImageView head = view.findViewById(R.id.head);
            ImageView getReward = view.findViewById(R.id.frescoDrawee);
            GlideHelper.loadCircleHead(head, mEntity.getAvatar());
            GlideHelper.loadCircle(getReward, mEntity.getContents().getGrab_img());
            // The gift name is hidden behind a fixed mystery label only for a gift marked
            // mysterious whose real_uid differs from the current user's id, so the sender still
            // sees the real gift. Because of the short-circuit, parseInt runs only when
            // is_mysterious is 1, and it throws if real_uid is not a decimal integer.
            if (mEntity.getContents().getIs_mysterious() == 1 && Integer.parseInt(mEntity.getReal_uid()) != UserInfoManager.INSTANCE.getUserId()) {
                Spanned temp = Html.fromHtml("送出 <font color='#fff800'>神秘礼物</font> 中得 <font color='#fff800'>" + mEntity.getContents().getMutil() + "</font> 倍大奖");
                content.setText(temp);
            } else {
                Spanned temp = Html.fromHtml("送出 <font color='#fff800'>" + mEntity.getContents().getGrab() + "</font> 中得 <font color='#fff800'>" + mEntity.getContents().getMutil() + "</font> 倍大奖");
                content.setText(temp);
            }
            nickname.setText(mEntity.getNickname());
            iconLevel.setImageBitmap(userMemberLevel.getAssetsBitmap(mEntity.getLevel()));

            if (view != null) {
                // The view is measured while still detached so its width is known before it is
                // added.
                view.measure(-1, -1);
            }

            final int measuredWidth = view.getMeasuredWidth();
            final int measuredHeight = view.getMeasuredHeight();

            int leftMargin = ScreenUtils.getScreenWidth(getContext());
            // Passes the screen width and the negated view width to the helper. For example, a 600
            // px banner on a 1080 px screen passes 1080 and -600.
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
                    // turns false here.
                    reset();
                    isRunning = false;
                }
            });
            // startAnimation only sets the animation on the view; it plays once the view is
            // attached by the next line and drawn.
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
    public DanmakuLuckGift(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public DanmakuLuckGift(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DanmakuLuckGift(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuLuckGift(Context context) {
        super(context);
        init(context);
    }

    /**
     * 设置当前view的弹幕数据
     *
     * @param mEntity
     */
    public void setDanmakuEntity(AllWorldModel mEntity) {
        this.mEntity = mEntity;
    }


    public void stop() {
        if (anim != null) {
            // Animation.cancel notifies the listener's onAnimationEnd if the animation had
            // started, which runs reset and posts pollDanmu.
            anim.cancel();
            anim = null;
        }
        if (view != null) {
            view.clearAnimation();
        }
        // Removes the banner immediately, before any posted removal runs.
        this.removeAllViews();
    }

}
