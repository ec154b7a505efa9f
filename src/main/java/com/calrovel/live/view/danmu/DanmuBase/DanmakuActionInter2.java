package com.calrovel.live.view.danmu.DanmuBase;

/** The queue behind the fish-group banner lane: asked for the next banner when the lane is free. */
public interface DanmakuActionInter2 {
    void pollDanmu();
}
