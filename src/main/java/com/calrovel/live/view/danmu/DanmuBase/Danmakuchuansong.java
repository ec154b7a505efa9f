/*
 * Shows one "transfer" danmaku at a time. mStartAnimation inflates a row from an AlltransferModel,
 * fills in the avatar, nickname, level icon and message, and measures the row's natural width. It
 * then slides the row across the container with a view animation. When that animation ends, reset
 * posts removal of the row and asks the DanmakuActionInter for the next item, so the caller drives
 * a queue through pollDanmu and reads isRunning to see whether this channel is busy. Tapping the
 * row's button parses the model's living JSON into a LiveModel and hands it to the DanmuOnClick
 * callback, while stop tears everything down without triggering that poll.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.AlltransferModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.danmu.AnimationHelper;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.utils.JsonUtil;

/**
 * 传送弹幕
 */

public class Danmakuchuansong extends RelativeLayout{
    private View view;
    /**
     * True from the start of mStartAnimation with a non-null entity until the slide animation ends
     * or stop is called; callers read it to decide whether to feed in a new item.
     */
    public boolean isRunning = false;
    public AlltransferModel mEntity;
    private DanmakuActionInter danAction;
    private UserMemberLevel userMemberLevel;
    private Animation anim;
    private int measuredWidth;


    public Danmakuchuansong(Context context) {
        super(context);
        init(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Danmakuchuansong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.danmaku_channel_layout, null);
        userMemberLevel = new UserMemberLevel(context);
        // setClipToOutline exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
    }

    public DanmakuActionInter getDanAction() {
        return danAction;
    }

    /**
     * A null entity just clears isRunning and mEntity and draws nothing. Each call inflates and
     * adds a fresh row, so calling again while one is still running leaves two rows in the
     * container.
     */
    public void mStartAnimation(AlltransferModel entity, final DanmuOnClick danmuOnClick) {
        isRunning = entity != null;
        setDanmakuEntity(entity);
        if (mEntity != null) {
            view = View.inflate(getContext(), R.layout.item_chuansogn_danmu_new, null);
            final TextView contentView = (TextView) view.findViewById(com.galmeto.R.id.content);
            final TextView nicknameView = (TextView) view.findViewById(com.galmeto.R.id.nickname);
            final ImageView levelIcon = (ImageView) view.findViewById(R.id.iconLevel);
            final Button chuansong = (Button) view.findViewById(R.id.chuansong);
            chuansong.setSelected(true);
            final ImageView headIcon = (ImageView) view.findViewById(R.id.head);
            levelIcon.setImageBitmap(null);
            GlideHelper.loadCircleHead(headIcon,mEntity.getAvatar());
            contentView.setText(mEntity.getContents().getShow_msg());
            nicknameView.setText(mEntity.getNickname());
            levelIcon.setImageBitmap(userMemberLevel.getAssetsBitmap(mEntity.getLevel()));
            // UNSPECIFIED specs give the row its full natural width, unconstrained by the screen,
            // so a long message yields a row wider than the display; that width sets both the
            // animation's end point and the container width in onMeasure.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            measuredWidth = view.getMeasuredWidth();
            int leftMargin = ScreenUtils.getScreenWidth(getContext());
            chuansong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chuansong.setSelected(false);
                    // Parsed only on tap; the living field must be JSON that JsonUtil can map to
                    // LiveModel.
                    String living = mEntity.getContents().getLiving();
                    LiveModel liveModel = JsonUtil.getInstance().fromJson(living, LiveModel.class);
                    liveModel.setShow(false);
                    if (danmuOnClick != null) {
                        danmuOnClick.onDanmuOnClick(liveModel);
                    }
                }
            });
            // The helper receives the screen width and the negated row width, e.g. 1080 and -1400
            // for a 1400px row.
            anim = AnimationHelper.createTranslateAnim(getContext(), leftMargin, -measuredWidth);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // reset only posts the removal, so isRunning is already false by the time
                    // pollDanmu runs and possibly starts the next item.
                    reset();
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
        int leftMargin = ScreenUtils.getScreenWidth(getContext());
        // When the row is at least as wide as the screen, the container is widened to match it so
        // the row is not clipped: a 1080px screen and a 1400px row give a measured width of 1400,
        // while a 600px row keeps the parent's result.
        if (leftMargin <= measuredWidth) {
            setMeasuredDimension(measuredWidth, getMeasuredHeight());
        }
    }

    public void reset() {
        // Activity.isDestroyed needs API 17, so older devices skip cleanup and polling entirely;
        // the context must be an Activity or the cast fails.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || ((Activity) getContext()).isDestroyed()) {
            return;
        }
        // The Handler is bound to the calling thread's looper, so removal is deferred until the
        // current animation callback has returned rather than changing the hierarchy inside it.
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


    public void setDanmakuEntity(AlltransferModel danmakuEntity) {
        this.mEntity = danmakuEntity;
    }

    public void stop() {
        if (anim != null) {
            // The listener is detached before cancel so that cancelling does not run
            // onAnimationEnd, which would call reset and poll the next danmaku.
            anim.setAnimationListener(null);
            anim.cancel();
            anim = null;
            isRunning = false;
        }
        if (view != null) {
            view.clearAnimation();
        }
        // Removes every child, not only the current row.
        removeAllViews();
    }
}
