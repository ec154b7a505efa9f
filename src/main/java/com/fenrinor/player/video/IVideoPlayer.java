package com.fenrinor.player.video;

/**
 * What a controller may ask of the player it is attached to.
 */
public interface IVideoPlayer {
    boolean isPlaying();

    /** Paused, or played to the end: resume() plays again. */
    boolean isPaused();

    void pause();

    void resume();

    /** Length and position in milliseconds; 0 before the video is prepared. */
    int getDuration();

    int getCurrentPosition();
}
