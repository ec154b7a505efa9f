/*
 * Walks from the moment publish page to the video list page the way a user would. It adds a chosen
 * video to the publish page's list, taps it, and reuses the intent that tap starts to build
 * VideoListActivity. The test then checks the player and its controls: playback with the progress
 * view, a tap that pauses and shows the play button, a click that plays on, and the back button
 * that finishes the page.
 */
package com.calrovel.live.outroom.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.live.R;
import com.fenrinor.player.video.LifecycleVideoView;
import com.galmeto.base.bean.PublishPicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Waits;

/**
 * The video chosen for a moment, in the video list page the publish page opens: it plays
 * in the page's player, full page, under its controls (the progress while it plays; a tap on the
 * video pauses it and shows the play button, which plays it on), and 返回 leaves the page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void theChosenVideoPlaysUnderItsControlsAndBackLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router is seeded and initialized before any page is built.
        Installer.seedRouterCache(app);
        ARouter.init(app);
        ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);
        MomentPublicActivity publish = Robolectric.buildActivity(MomentPublicActivity.class).setup().get();
        // The file is empty: only its path matters, because the player below is told about that
        // path alone.
        File video = File.createTempFile("moment", ".mp4");
        PublishPicBean chosen = new PublishPicBean();
        chosen.setPicPath(video.getAbsolutePath());
        chosen.setVideo(true);
        publish.getDates().add(chosen);
        RecyclerView picked = publish.findViewById(R.id.rvPhoto);
        // The layout manager is set on the RecyclerView before the adapter is refreshed, so the
        // chosen item is laid out and can be clicked.
        picked.setLayoutManager(publish.getLayoutManagerPhoto());
        publish.getPublishPicAdapter().notifyDataSetChanged();
        Waits.await(() -> picked.getChildCount() > 0, "the chosen video on the publish page");
        picked.getChildAt(0).performClick();
        // The intent the click started is checked, then reused so the video page gets the same
        // extras.
        Intent intent = shadowOf(publish).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());

        // the device's player knows only the chosen file, a minute long: another would fail to play
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityController<VideoListActivity> page = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        RecyclerView videos = page.get().findViewById(R.id.rvVideoList);
        View progress = page.get().findViewById(R.id.loading);
        View play = page.get().findViewById(R.id.center_start);
        // The progress view shows only once playback has begun.
        Waits.await(progress::isShown, "the progress of the video playing");
        ViewGroup item = (ViewGroup) videos.getChildAt(0);
        LifecycleVideoView player = (LifecycleVideoView) item.getChildAt(0);
        assertTrue(player.isShown() && player.isPlaying());
        // Equal width and height to the list show the player fills the page.
        assertEquals(videos.getWidth(), player.getWidth());
        assertEquals(videos.getHeight(), player.getHeight());
        assertFalse(play.isShown());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point (100, 300), 50 ms apart, make a tap on the item.
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        // The button appears only after the pause, so frames are run until it shows.
        Waits.awaitFrames(play::isShown, "the play button of the paused video");
        assertTrue(player.isPaused());
        play.performClick();
        assertTrue(player.isPlaying());
        assertFalse(play.isShown());

        page.get().findViewById(R.id.ivBack).performClick();
        assertTrue(page.get().isFinishing());
        // The controller is taken through pause, stop and destroy so the page ends its lifecycle
        // inside the test.
        page.pause().stop().destroy();
    }
}
