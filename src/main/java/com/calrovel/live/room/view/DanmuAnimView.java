package com.calrovel.live.room.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GameDanmakuModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;

/**
 * The room's banner lanes.
 */
public class DanmuAnimView extends FrameLayout {
    private OnDanmuNotifyListener onDanmuNotifyListener;

    public interface OnDanmuNotifyListener {
        void danmuNotify(GiftInfoMsgModel giftContentModel);
    }

    public DanmuAnimView(Context context) {
        super(context);
    }

    public DanmuAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDanmuNotifyListener(OnDanmuNotifyListener onDanmuNotifyListener) {
        this.onDanmuNotifyListener = onDanmuNotifyListener;
    }

    public void initDanmu(DanmuOnClick danmuOnClick) {
    }

    public void addDanmu(AllDanmuModel message, DanmakuEntity danmakuEntity, String roomId, Activity activity) {
    }

    public void addQuanzhanDanmu(boolean isSelfMsg, DanmakuEntity danmakuEntity) {
    }

    public void addTopDanmu(boolean isSelfMsg, AllWorldModel allWorldModel) {
    }

    public void addGameRewardDanmu(GameDanmakuModel gameDanmakuModel) {
    }

    public void addGoddessRewardDanmu(GoddessDanmakuModel goddessDanmakuModel) {
    }

    public void addRedEnvelopeDanmu(RedEnvelopeModel redEnvelopeModel) {
    }

    public void removeDanmu() {
    }
}
