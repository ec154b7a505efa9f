package com.fenrinor.player;

/** Hears a player's state (TranspVideoPlayer.STATE_*) and mode changes. */
public interface PlayerStatusListener {
    void onPlayStateChanged(int state);

    void onPlayModeChanged(int mode);
}
