/*
 * Shows a live stream inside the view: the constructor adds a full-size TXCloudVideoView and
 * creates a TXLivePlayer bound to it, with this view as its play listener. Play events and net
 * status go straight on to the controller, if one is set. destroy() stops playback and drops the
 * player, and startPlay() creates it again, so the view can be reused after destroy().
 */
package com.quararen.lifcycleliveav.pullPalyer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quararen.lifcycleliveav.em.PlayAutoAdjust;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A view that pulls a live stream with TXLivePlayer into its TXCloudVideoView and hands the
 * player's events to its IPullPlayController. After destroy() it needs initPlayer() again.
 */
public class LifcycleTXLivePlayer extends FrameLayout implements ILivePlayer, ITXLivePlayListener {
    private final TXCloudVideoView videoView;
    private TXLivePlayer player;
    private IPullPlayController controller;
    private PlayAutoAdjust playAutoAdjust;
    private boolean hardwareDecode;

    public LifcycleTXLivePlayer(Context context) {
        this(context, null);
    }

    public LifcycleTXLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initPlayer();
    }

    /**
     * Does nothing while a player exists, so repeated calls never create a second player.
     */
    public void initPlayer() {
        if (player == null) {
            player = new TXLivePlayer(getContext());
            player.setPlayerView(videoView);
            player.setPlayListener(this);
        }
    }

    public void setPlayAutoAdjust(PlayAutoAdjust playAutoAdjust) {
        this.playAutoAdjust = playAutoAdjust;
    }

    public void setTXLivePlayConfig(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    /**
     * Passing null detaches the controller, after which play events and net status are dropped.
     */
    public void setPullPlayController(IPullPlayController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.attachPlayer(this);
        }
    }

    @Override
    public void startPlay(String url) {
        // Recreates the player if destroy() dropped it.
        initPlayer();
        // Ends any current stream first, keeping its last frame on screen until the new one
        // starts.
        player.stopPlay(false);
        // The url is always played as a live FLV stream.
        player.startPlay(url, TXLiveConstants.PLAY_TYPE_LIVE_FLV);
    }

    @Override
    public void stopPlay(boolean isNeedClearLastImg) {
        if (player != null) {
            player.stopPlay(isNeedClearLastImg);
        }
    }

    /**
     * The last image is cleared, and the listener is removed so the controller gets no further
     * events; stopPlay() does nothing until initPlayer() or startPlay() runs again.
     */
    public void destroy() {
        stopPlay(true);
        if (player != null) {
            player.setPlayListener(null);
            player = null;
        }
    }

    /**
     * Events are dropped while no controller is set.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (controller != null) {
            controller.onPlayEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (controller != null) {
            controller.onNetStatus(status);
        }
    }
}
