package com.quararen.c2cmsg.chatroom.voice;

import android.media.MediaPlayer;

/**
 * Borrowed (owner: lead): plays one voice clip at a time with MediaPlayer. Starting a clip stops
 * the one playing.
 */
public class PlayEngine {

    public interface AnimInterface {
        void startAnim();

        void stopAnim();
    }

    public interface PlayListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);

        /** Playback ended at position (ms); completed is false when it was stopped. */
        void onPlayEnd(int position, boolean completed);

        void onPlayStart(boolean started);
    }

    private static MediaPlayer player;
    private static AnimInterface anim;
    private static PlayListener listener;

    public static void play(String path, AnimInterface animInterface) {
        play(path, animInterface, null);
    }

    public static void play(String path, AnimInterface animInterface, PlayListener playListener) {
        stop();
        anim = animInterface;
        listener = playListener;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnBufferingUpdateListener((m, percent) -> {
            if (listener != null) listener.onBufferingUpdate(m, percent);
        });
        mp.setOnPreparedListener(m -> {
            m.start();
            if (anim != null) anim.startAnim();
            if (listener != null) listener.onPlayStart(true);
        });
        mp.setOnCompletionListener(m -> end(true));
        mp.setOnErrorListener((m, what, extra) -> {
            end(false);
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            end(false);
        }
    }

    /** Pauses (false) or resumes (true) the clip playing. */
    public static void setPlaying(boolean playing) {
        if (player == null) return;
        if (playing) player.start();
        else player.pause();
    }

    public static void stop() {
        if (player != null) end(false);
    }

    private static void end(boolean completed) {
        MediaPlayer mp = player;
        AnimInterface a = anim;
        PlayListener l = listener;
        player = null;
        anim = null;
        listener = null;
        int position = 0;
        if (mp != null) {
            try {
                position = mp.getCurrentPosition();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
        if (a != null) a.stopAnim();
        if (l != null) l.onPlayEnd(position, completed);
    }
}
