/*
 * Every change of the state number goes through setState, which passes it to each attached
 * controller. start() builds a MediaPlayer and prepares it asynchronously. The prepared,
 * completion and error listeners then move the state on, and pause, resume and the getters read
 * the state before touching the player. The TextureView's surface and the player can appear in
 * either order, and whichever comes second links them. pausedByLifecycle carries a host pause
 * across an asynchronous prepare, so the video never starts while the screen is paused.
 */
package com.fenrinor.player.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenrinor.player.utils.LogUtil;
import com.fenrinor.player.video.contronller.IController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A video player on Android's MediaPlayer, drawn on a TextureView. Registered as a lifecycle
 * observer it pauses with its screen, resumes with it and is released when the screen is destroyed.
 * One player can serve a whole list: setController(controller, true) moves it under that
 * controller's view.
 */
public class LifecycleVideoView extends FrameLayout implements IVideoPlayer, LifecycleObserver,
        TextureView.SurfaceTextureListener {
    /**
     * The getters rely on this order: every state from PREPARED up has a live, prepared player,
     * and ERROR lies below them all.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Iterated over a copy, so a controller may attach or detach itself inside a callback.
     */
    private final List<IController> controllers = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    /**
     * Changed through setState everywhere except release(), which sets IDLE without telling
     * controllers. setUp tells them through reset() instead.
     */
    private int state = STATE_IDLE;
    private boolean pausedByLifecycle;

    public LifecycleVideoView(Context context) {
        this(context, null);
    }

    public LifecycleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added as the first child, so anything added later draws over the video.
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * attach true: the controller follows this player, which moves into the controller's parent,
     * below it. attach false: the controller is dropped and the player leaves that parent.
     */
    public void setController(IController controller, boolean attach) {
        View view = controller.getView();
        // The container is null when the controller's view is not in a hierarchy. In that case
        // attaching only registers the controller.
        ViewGroup container = (ViewGroup) view.getParent();
        if (attach) {
            if (!controllers.contains(controller)) {
                controllers.add(controller);
            }
            if (getParent() != container && container != null) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                container.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // A newly attached controller hears the current state at once. For example, it gets
            // PLAYING when the player moves under it while a video runs.
            controller.onPlayStateChanged(state);
        } else {
            controllers.remove(controller);
            // The player is taken out only if it still sits in this controller's parent. If it has
            // already moved under another controller, it stays there.
            if (getParent() == container && container != null) {
                container.removeView(this);
            }
        }
    }

    /** Sets the video to play next; the one playing is stopped. */
    public void setUp(String url, Map<String, String> headers, boolean autoPlay) {
        // release() drops the old player and sets IDLE, the state start() needs in order to build
        // a new one.
        release();
        this.url = url;
        this.headers = headers;
        for (IController controller : new ArrayList<>(controllers)) {
            controller.reset();
        }
        if (autoPlay) {
            start();
        }
    }

    public void start() {
        // A paused or finished video plays again on the same player instead of being loaded again.
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            resume();
            return;
        }
        // PREPARING, PREPARED and PLAYING ignore start(), as does a player with no url.
        if (state != STATE_IDLE && state != STATE_ERROR || url == null) {
            return;
        }
        // Clears any player left behind by an earlier error before making a new one.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            // The host paused while this video was preparing. The state passes through PREPARED to
            // PAUSED without playing, and onHostResume later resumes it.
            if (pausedByLifecycle) {
                setState(STATE_PAUSED);
                return;
            }
            mp.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            // Before the texture exists there is no surface yet. onSurfaceTextureAvailable
            // attaches it once it does.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.log("play failed: " + url + " " + e);
            // From ERROR a later start() builds a fresh player.
            setState(STATE_ERROR);
        }
    }

    @Override
    public void pause() {
        // In PREPARING this does nothing; the prepared listener reads pausedByLifecycle instead.
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    @Override
    public int getDuration() {
        // state >= PREPARED implies mediaPlayer is non-null, so no null check is needed.
        return state >= STATE_PREPARED ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return state >= STATE_PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    private void setState(int state) {
        this.state = state;
        for (IController controller : new ArrayList<>(controllers)) {
            controller.onPlayStateChanged(state);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onHostPause() {
        // The flag is set only when this pause interrupts playback or preparation. A video the
        // user had already paused keeps the flag false, so returning to the screen does not
        // restart it.
        pausedByLifecycle = isPlaying() || state == STATE_PREPARING;
        pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onHostResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onHostDestroy() {
        // Controllers are forgotten too, so later use of this view needs setController again.
        release();
        controllers.clear();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // The player is detached before the surface is released. Returning true lets the
            // TextureView release its SurfaceTexture.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
