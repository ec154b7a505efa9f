/*
 * Wraps a VideoView that fills the frame and reports only two outcomes to its listeners:
 * completion and error. Call setUp before startPlay. With looping set, each completion restarts
 * the video and completion is never reported.
 */
package com.fenrinor.player.video.transparent;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenrinor.player.PlayerStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays a gift video over the room and tells its listeners when it completes (9) or fails (10). */
public class TranspVideoPlayer extends FrameLayout {
    public static final int STATE_COMPLETED = 9;
    public static final int STATE_ERROR = 10;
    private final VideoView videoView;
    private final List<PlayerStatusListener> listeners = new ArrayList<>();
    private boolean looping;

    public TranspVideoPlayer(Context context) {
        this(context, null);
    }

    public TranspVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(mp -> {
            if (looping) {
                videoView.start();
            } else {
                notifyState(STATE_COMPLETED);
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            notifyState(STATE_ERROR);
            return true;
        });
    }

    /** The flag puts the listener first, so it hears a state before the others. */
    public void addPlayerStatusListener(PlayerStatusListener listener, boolean first) {
        if (first) {
            // A listener added later with first true goes ahead of one added earlier with first
            // true.
            listeners.add(0, listener);
        } else {
            listeners.add(listener);
        }
    }

    public void setUp(Uri uri, Map<String, String> headers, boolean looping) {
        this.looping = looping;
        videoView.setVideoURI(uri, headers);
    }

    public void startPlay() {
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    private void notifyState(int state) {
        // Iterates over a copy, so a listener may add another during notification.
        for (PlayerStatusListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}
