package com.fenrinor.player.video.contronller;

import android.view.View;

import com.fenrinor.player.video.IVideoPlayer;

/**
 * A view drawn over a player that follows its play state (LifecycleVideoView.STATE_*).
 */
public interface IController {
    void attach(IVideoPlayer player);

    View getView();

    void onPlayStateChanged(int state);

    void onPlayModeChanged(int mode);

    /** A new video was set up on the player. */
    void reset();

    void detach();
}
