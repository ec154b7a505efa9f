package com.calrovel.live.view.danmu.DanmuBase;

import com.galmeto.base.bean.live.LiveModel;

/** A tap on a teleport banner: go to its room; a tap on a VIP banner: go buy VIP. */
public interface DanmuOnClick {
    void onDanmuOnClick(LiveModel liveModel);

    void danmuBuyVip();
}
