package com.calrovel.live.view.danmu.DanmuBase;

import com.galmeto.base.bean.live.LiveModel;

/** A tap on a teleport banner: go to its room. */
public interface DanmuOnClick {
    void onDanmuOnClick(LiveModel liveModel);
}
