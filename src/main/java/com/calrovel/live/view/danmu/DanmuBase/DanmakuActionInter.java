package com.calrovel.live.view.danmu.DanmuBase;

/** The queue behind a banner lane: asked for the next banner when the lane is free again. */
public interface DanmakuActionInter {
    void pollDanmu();
}
