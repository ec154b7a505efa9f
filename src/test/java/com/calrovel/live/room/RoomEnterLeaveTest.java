package com.calrovel.live.room;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calrovel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.Screen;

/**
 * A viewer (小雨, 10001) opens room 30001 of 星辰主播 from the home hot list: ViewerLiveActivity shows
 * the anchor and the room's viewers, and the close button takes the viewer off the server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEnterLeaveTest {

    @Test
    public void viewerEntersFromTheHotListSeesTheRoomAndLeaves() throws Exception {
        ViewerRoom.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        Intent intent = ViewerRoom.fromHotList(0);
        ActivityController<ViewerLiveActivity> room = Robolectric.buildActivity(ViewerLiveActivity.class, intent).setup();
        ViewerLiveActivity activity = room.get();
        ViewerRoom.await(() -> Screen.texts(activity).contains("星辰主播"), "the anchor");
        ViewerRoom.await(() -> activity.viewerLiveFragment.roomInfoModel != null, "the room info");
        assertTrue(ViewerRoom.members("30001").contains("10001"));
        // the top bar counts the room's viewers as the server lists them
        String count = String.valueOf(ViewerRoom.members("30001").size());
        ViewerRoom.await(() -> count.equals(((TextView) activity.findViewById(R.id.btn_online)).getText().toString()), "the viewers");

        activity.findViewById(R.id.ivCloseRoom).performClick();
        ViewerRoom.await(activity::isFinishing, "the room closing");
        ViewerRoom.await(() -> {
            try {
                return !ViewerRoom.members("30001").contains("10001");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the viewer leaving the list");
        room.pause().stop().destroy();
    }
}
