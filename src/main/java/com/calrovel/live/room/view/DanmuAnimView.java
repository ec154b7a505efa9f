package com.calrovel.live.room.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GameDanmakuModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.view.danmu.AnimationHelper;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionInter;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionInter2;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuGoddessReward;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuLuckGift;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuQuanzhan;
import com.calrovel.live.view.danmu.DanmuBase.DanmakufishGroup;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.calrovel.live.view.danmu.DanmuBase.RedEnvelopeAnimDanmu;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyAnimDanmu;
import com.galmeto.base.utils.ScreenUtils;

import java.util.LinkedList;

/**
 * The room's banner lanes. Each kind of banner has its lane and waits in the lane's queue while the
 * lane shows another: site-wide big gifts and lucky gifts, goddess rewards, red envelopes, game
 * prizes, danmaku (two lanes; a room's danmaku also goes to the room's gift list) and VIP honours
 * (a tap offers VIP). removeDanmu stops every lane and drops what waits.
 */
public class DanmuAnimView extends LinearLayout {
    private static final String[] GAMES = {"", "砸金蛋", "蜜蜂拿好运", "竞猜"};
    private OnDanmuNotifyListener onDanmuNotifyListener;
    private TopNotifyAnimDanmu<Object> topDanmu;
    private DanmakuLuckGift luckDanmu;
    private DanmakuGoddessReward<Object> goddessDanmu;
    private RedEnvelopeAnimDanmu<Object> redEnvelopeDanmu;
    private FrameLayout gameDanmu;
    private DanmakuQuanzhan qzDanmu1, qzDanmu2;
    private DanmakufishGroup vipDanmu;
    private boolean gameRunning;

    private final Lane<AllWorldModel> topLane = new Lane<AllWorldModel>() {
        boolean running() {
            return topDanmu.isRunning;
        }

        void start(AllWorldModel item) {
            topDanmu.mStartAnimation(item);
        }
    };
    private final Lane<AllWorldModel> luckLane = new Lane<AllWorldModel>() {
        boolean running() {
            return luckDanmu.isRunning;
        }

        void start(AllWorldModel item) {
            luckDanmu.mStartAnimation(item);
        }
    };
    private final Lane<GoddessDanmakuModel> goddessLane = new Lane<GoddessDanmakuModel>() {
        boolean running() {
            return goddessDanmu.isRunning;
        }

        void start(GoddessDanmakuModel item) {
            goddessDanmu.mStartAnimation(item);
        }
    };
    private final Lane<RedEnvelopeModel> redEnvelopeLane = new Lane<RedEnvelopeModel>() {
        boolean running() {
            return redEnvelopeDanmu.isRunning;
        }

        void start(RedEnvelopeModel item) {
            redEnvelopeDanmu.mStartAnimation(item);
        }
    };
    private final Lane<GameDanmakuModel> gameLane = new Lane<GameDanmakuModel>() {
        boolean running() {
            return gameRunning;
        }

        void start(GameDanmakuModel item) {
            showGame(item);
        }
    };
    /** Two lanes share the danmaku queue: the next one goes to whichever is free. */
    private final Lane<DanmakuEntity> qzLane = new Lane<DanmakuEntity>() {
        boolean running() {
            return qzDanmu1.isRunning && qzDanmu2.isRunning;
        }

        void start(DanmakuEntity item) {
            (qzDanmu1.isRunning ? qzDanmu2 : qzDanmu1).mStartAnimation(item);
        }
    };
    private final Lane<DanmakuEntity> vipLane = new Lane<DanmakuEntity>() {
        boolean running() {
            return vipDanmu.isRunning;
        }

        void start(DanmakuEntity item) {
            vipDanmu.mStartAnimation(item, item.type);
        }
    };

    public interface OnDanmuNotifyListener {
        void danmuNotify(GiftInfoMsgModel giftContentModel);
    }

    /** A lane's queue; the lane asks it for the next banner when it is free again. */
    private abstract static class Lane<T> implements DanmakuActionInter, DanmakuActionInter2 {
        private final LinkedList<T> items = new LinkedList<>();

        abstract boolean running();

        abstract void start(T item);

        void offer(T item) {
            items.add(item);
            if (!running()) {
                pollDanmu();
            }
        }

        @Override
        public void pollDanmu() {
            T next = items.poll();
            if (next != null) {
                start(next);
            }
        }
    }

    public DanmuAnimView(Context context) {
        this(context, null);
    }

    public DanmuAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Top down: site-wide gifts, goddess rewards, red envelopes, game prizes, danmaku, VIP.
        topDanmu = lane(new TopNotifyAnimDanmu<>(context));
        luckDanmu = lane(new DanmakuLuckGift(context));
        goddessDanmu = lane(new DanmakuGoddessReward<>(context));
        redEnvelopeDanmu = lane(new RedEnvelopeAnimDanmu<>(context));
        gameDanmu = lane(new FrameLayout(context));
        qzDanmu1 = lane(new DanmakuQuanzhan(context));
        qzDanmu2 = lane(new DanmakuQuanzhan(context));
        vipDanmu = lane(new DanmakufishGroup(context));
        topDanmu.setDanAction(topLane);
        luckDanmu.setDanAction(luckLane);
        goddessDanmu.setDanAction(goddessLane);
        redEnvelopeDanmu.setDanAction(redEnvelopeLane);
        qzDanmu1.setDanAction(qzLane);
        qzDanmu2.setDanAction(qzLane);
        vipDanmu.setDanAction(vipLane);
    }

    private <V extends View> V lane(V view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnDanmuNotifyListener(OnDanmuNotifyListener onDanmuNotifyListener) {
        this.onDanmuNotifyListener = onDanmuNotifyListener;
    }

    /** A tap on a VIP honour banner goes to the room, which offers VIP. */
    public void initDanmu(DanmuOnClick danmuOnClick) {
        vipDanmu.setOnClickListener(v -> danmuOnClick.danmuBuyVip());
    }

    /** A VIP honour of the global channel. */
    public void addDanmu(AllDanmuModel message, DanmakuEntity danmakuEntity, String roomId, Activity activity) {
        vipLane.offer(danmakuEntity);
    }

    /**
     * A danmaku: one sent in this room (type 0, also a line of the room's gift list, as it is
     * paid), or a system broadcast of the global channel.
     */
    public void addQuanzhanDanmu(boolean isSelfMsg, DanmakuEntity danmakuEntity) {
        qzLane.offer(danmakuEntity);
        if (!isSelfMsg && danmakuEntity.type == 0 && onDanmuNotifyListener != null) {
            GiftInfoMsgModel line = new GiftInfoMsgModel();
            line.uid = danmakuEntity.userId;
            line.nickname = danmakuEntity.nickName;
            line.avatar = danmakuEntity.headPic;
            line.content = "发送弹幕：" + danmakuEntity.msg;
            onDanmuNotifyListener.danmuNotify(line);
        }
    }

    /** A site-wide gift notice: type 1 a big gift, 2 a lucky gift's prize. */
    public void addTopDanmu(boolean isSelfMsg, AllWorldModel allWorldModel) {
        (allWorldModel.getType() == 2 ? luckLane : topLane).offer(allWorldModel);
    }

    public void addGameRewardDanmu(GameDanmakuModel gameDanmakuModel) {
        gameLane.offer(gameDanmakuModel);
    }

    public void addGoddessRewardDanmu(GoddessDanmakuModel goddessDanmakuModel) {
        goddessLane.offer(goddessDanmakuModel);
    }

    public void addRedEnvelopeDanmu(RedEnvelopeModel redEnvelopeModel) {
        redEnvelopeLane.offer(redEnvelopeModel);
    }

    public void removeDanmu() {
        for (Lane<?> lane : new Lane<?>[]{topLane, luckLane, goddessLane, redEnvelopeLane, gameLane, qzLane, vipLane}) {
            lane.items.clear();
        }
        topDanmu.stop();
        luckDanmu.stop();
        goddessDanmu.stop();
        redEnvelopeDanmu.stop();
        qzDanmu1.stop();
        qzDanmu2.stop();
        vipDanmu.stop();
        gameDanmu.removeAllViews();
        gameRunning = false;
    }

    /** A game prize crosses the game lane, e.g. "恭喜 小雨 在砸金蛋中获得 500 金币". */
    private void showGame(GameDanmakuModel model) {
        gameRunning = true;
        TextView line = new TextView(getContext());
        line.setTextColor(Color.WHITE);
        line.setSingleLine();
        line.setText(Html.fromHtml("恭喜 <font color='#FFCA00'>" + TextUtils.htmlEncode(String.valueOf(model.getNickname()))
                + "</font> 在" + GAMES[model.getGameType()] + "中获得 <font color='#FFCA00'>" + model.getAward() + "</font> 金币"));
        gameDanmu.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Animation anim = AnimationHelper.createTranslateAnim(getContext(), ScreenUtils.getScreenWidth(getContext()), -line.getMeasuredWidth());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed after this callback returns, then the next prize goes.
                post(() -> {
                    gameDanmu.removeView(line);
                    gameRunning = false;
                    gameLane.pollDanmu();
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        line.startAnimation(anim);
    }
}
