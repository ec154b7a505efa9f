/*
 * Draws the overlay for one small video cell: a cover image, a centre start button and a progress
 * bar, inflated once in init from every constructor. attach binds a player and creates the
 * CtrollerProgresser that drives the progress bar. State callbacks then toggle the start button,
 * hide the cover once state 5 arrives and let the progresser check progress. detach drops the
 * player and restores the cover, loading bar and start button to their idle look, so the view can
 * be rebound to another item through convet.
 */
package com.calrovel.live.outroom.tab.dynamic.videolsit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrinor.player.video.CoverImgView;
import com.fenrinor.player.video.IVideoPlayer;
import com.fenrinor.player.video.contronller.IController;
import com.quararen.imageloader.ImageLoadListener;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.calrovel.live.R;
import com.galmeto.base.bean.PlayAble;
import com.galmeto.base.videolsit.CtrollerProgresser;

import org.jetbrains.annotations.NotNull;

public class SmallVideoCtroller extends FrameLayout implements IController {

    private View center_start;

    public SmallVideoCtroller(@NonNull Context context) {
        super(context);
        init();
    }

    public SmallVideoCtroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallVideoCtroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_small_video_croller, this, false);
        flCover = inflate.findViewById(jalvario.shipin.app.R.id.flCover);
        center_start = inflate.findViewById(R.id.center_start);
        addView(inflate);

        loading = inflate.findViewById(R.id.loading);
        cover = inflate.findViewById(R.id.ivCover);
        // The start button only resumes a paused player; with no attached player, or in any other
        // state, the tap does nothing.
        center_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null && videoPlayer.isPaused()) {
                    videoPlayer.resume();
                }
            }
        });
        loading.setProgress(0);
        cover.setCenterCropError(0.15F);
    }

    private ProgressBar loading;
    private CoverImgView cover;
    private CtrollerProgresser ctrollerProgresser;
    private IVideoPlayer videoPlayer;
    private View flCover;




    @Override
    public void attach(@NotNull IVideoPlayer iVideoPlayer) {
        videoPlayer = iVideoPlayer;
        ctrollerProgresser = new CtrollerProgresser(loading, videoPlayer);
    }


    /**
     * Toggles playback for a tap on the cell: it pauses a playing player and shows the start
     * button, or resumes a paused one. Returns false when no player is attached or the player is
     * neither playing nor paused, so the caller can handle the tap. The start button is hidden
     * again only by onPlayStateChanged with a state other than 6, by reset or by detach.
     */
    public boolean click() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
            center_start.setVisibility(VISIBLE);
            return true;
        } else if (videoPlayer != null && videoPlayer.isPaused()) {
            videoPlayer.resume();
            return true;
        } else {
            return false;
        }
    }

    @NotNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPlayStateChanged(int i) {
        // Every state other than 6 hides the start button, so it stays visible only while state 6
        // holds or after click pauses, until the next callback.
        if (i == 6) {
            center_start.setVisibility(VISIBLE);

        } else {
            center_start.setVisibility(GONE);
        }

        // The cover and its frame are hidden only here, and only detach shows them again.
        if (i == 5) {
            loading.setVisibility(VISIBLE);
            cover.setVisibility(GONE);
            flCover.setVisibility(GONE);
        }
        // This is null until attach runs, so callbacks that arrive earlier skip the progress
        // check.
        if (ctrollerProgresser != null) {
            ctrollerProgresser.checkProgress();
        }
    }

    @Override
    public void onPlayModeChanged(int i) {

    }

    @Override
    public void reset() {
        center_start.setVisibility(GONE);
    }


    @Override
    public void detach() {
        // Clearing the player turns click and the start button into no-ops until the next attach.
        videoPlayer = null;
        cover.setVisibility(VISIBLE);
        center_start.setVisibility(GONE);
        flCover.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
    }

    public void convet(PlayAble playAble) {
        // The cover is cached on disk. Its pixel size goes to cover.setImageSize before the bitmap is set. A
        // failed load is ignored and leaves the current image in place.
        ImageLoader.with(getContext()).diskCacheStrategy(DiskCacheStrategy.ALL).load(playAble.getVideoCover().toString()).asBitmap(new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap resource) {
                cover.setImageSize(resource.getWidth(), resource.getHeight());
                cover.setImageBitmap(resource);
                Log.d("SmallVideoCtroller","bitmap.getWidth()" + resource.getWidth() + "  " + resource.getHeight());
            }

            @Override
            public void onFailed(@Nullable Throwable resource) {

            }
        });
    }
}
