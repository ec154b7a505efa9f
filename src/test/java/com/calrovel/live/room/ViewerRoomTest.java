/*
 * Each test opens ViewerLiveActivity under Robolectric through the hot-list path in
 * ViewerRoomSteps, then acts on it through its views and checks the result on the stub server with
 * ImTestUsers.post (the room member list, IM polling, a fresh enterroom answer). Server answers
 * arrive off the main thread, so every check repeats inside Waits.awaitFrames until it holds
 * rather than asserting once. Each test closes its room with the close button and
 * pause().stop().destroy(), and tests that change seed state (a follow, a second viewer's entry, a
 * blacklist, a link-mic request) undo it at the end so later tests find the seed as before.
 */
package com.calrovel.live.room;

import static com.calrovel.live.room.ViewerRoomSteps.members;
import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.LinkMicFragmentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

/**
 * The live room through ViewerLiveActivity, each room entered from the home hot list: the anchor and
 * viewers shown and the close button leaving; following the anchor; a chat line reaching another
 * viewer; a swipe leaving the room for the next one; the host kicking the viewer out; a viewer
 * asking to link mic from the tools button.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerRoomTest {
    /**
     * The room's endless animations (the top bar's carousel and "more" nudge) ask for a frame after
     * every frame, as on a device; with frames tied to the clock, idle() runs the posted work and
     * stops, and idleFor() plays the animations for the time it advances.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void viewerEntersFromTheHotListSeesTheRoomAndLeaves() throws Exception {
        // Repeats enterRoom's steps by hand, keeping the activity so it can wait for the anchor's
        // name to show before the room info; signing in comes first, as in enterRoom.
        ViewerRoomSteps.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        Intent intent = ViewerRoomSteps.fromHotList(0);
        ActivityController<ViewerLiveActivity> room = Robolectric.buildActivity(ViewerLiveActivity.class, intent).setup();
        ViewerLiveActivity activity = room.get();
        Waits.awaitFrames(() -> Screen.texts(activity).contains("星辰主播"), "the anchor");
        Waits.awaitFrames(() -> activity.viewerLiveFragment.roomInfoModel != null, "the room info");
        // Entering the activity alone makes the server list 10001 among room 10003's viewers.
        assertTrue(members("10003").contains("10001"));
        // the top bar counts the room's viewers as the server lists them
        String count = String.valueOf(members("10003").size());
        // The count is fixed when the server is read, so the top bar must reach exactly that
        // number, not merely any number.
        Waits.awaitFrames(() -> count.equals(((TextView) activity.findViewById(R.id.btn_online)).getText().toString()), "the viewers");

        activity.findViewById(R.id.ivCloseRoom).performClick();
        // Finishing comes first; the server's member list may drop the viewer later, so the next
        // check polls instead of asserting once.
        Waits.awaitFrames(activity::isFinishing, "the room closing");
        Waits.awaitFrames(() -> {
            try {
                return !members("10003").contains("10001");
            } catch (Exception e) {
                // members declares Exception; wrapping it in AssertionError makes a failed server
                // call end the test instead of counting as "not yet".
                throw new AssertionError(e);
            }
        }, "the viewer leaving the list");
        // The finished activity is still walked through pause, stop and destroy so its lifecycle
        // ends inside this test.
        room.pause().stop().destroy();
    }

    @Test
    public void viewerFollowsTheAnchor() throws Exception {
        // enterRoom returns only once roomInfoModel is set, so the follow button's state below
        // reflects the loaded room.
        ActivityController<ViewerLiveActivity> room = ViewerRoomSteps.enterRoom();
        ViewerLiveActivity activity = room.get();
        // The follow button's id comes from com.galmeto.R, not the app's R.
        View follow = activity.findViewById(com.galmeto.R.id.btnFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // GONE is the sign that the follow call answered; asserting right after the click would
        // race it.
        Waits.awaitFrames(() -> follow.getVisibility() == View.GONE, "the follow");
        // the server now counts 小雨 among 星辰主播's followers: her next entry says so
        assertTrue(ImTestUsers.post("live/enterroom", "uid", "10001", "rid", "10003", "secret", "")
                .getJSONObject("data").getBoolean("followed"));

        activity.findViewById(R.id.ivCloseRoom).performClick();
        room.pause().stop().destroy();
        // Unfollowing restores the seed, so the VISIBLE check above holds on the next run.
        ImTestUsers.post("q100/follow", "uid", "10001", "type", "cancel", "followuid", "10003", "rename", "");
    }
    @Test
    public void aLineSentInTheRoomReachesAnotherViewer() throws Exception {
        // 阿杰 (10002) watches room 10003 too
        post("live/enterroom", "uid", "10002", "rid", "10003", "secret", "");
        // 10002 enters the room on the server and joins its IM group without any activity, so
        // im/poll for im_10002 can see the group's lines.
        post("im/group/join", "userID", "im_10002", "groupID", "im_10003");
        ActivityController<ViewerLiveActivity> room = ViewerRoomSteps.enterRoom();
        ViewerLiveActivity activity = room.get();

        activity.viewerLiveFragment.getView().findViewById(R.id.btnEdit).performClick();
        DialogFragment[] edit = {null};
        // The dialog fragment is added before its Dialog exists, so both are waited for before
        // etMessage is looked up.
        Waits.awaitFrames(() -> (edit[0] = ViewerRoomSteps.shown(activity.getSupportFragmentManager(), EditMessageFragmentDialog.class)) != null
                && edit[0].getDialog() != null, "the chat input");
        ((EditText) edit[0].getDialog().findViewById(R.id.etMessage)).setText("hello room 10003");
        edit[0].getDialog().findViewById(R.id.btnSend).performClick();
        Waits.awaitFrames(() -> {
            try {
                // The polled inbox is searched as raw JSON text for the sent line.
                return ImTestUsers.post("im/poll", "userID", "im_10002").toString().contains("hello room 10003");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "阿杰 receiving the line");

        activity.findViewById(R.id.ivCloseRoom).performClick();
        room.pause().stop().destroy();
        // 10002 never opened a room screen, so no close click removes it; outRoom undoes its entry
        // from the start.
        post("live/outRoom", "uid", "10002", "rid", "10003");
    }

    @Test
    public void swipeLeavesTheRoomAndEntersTheNext() throws Exception {
        ActivityController<ViewerLiveActivity> room = ViewerRoomSteps.enterRoom("11001", "token-11001-f01", "sig-11001-f01", 0);
        ViewerLiveActivity activity = room.get();
        // Row 0 of the hot list is room 10003, so 11001 must now be among its viewers.
        assertTrue(members("10003").contains("11001"));

        RecyclerView pages = activity.findViewById(R.id.rv_viewpage);
        int page = ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition();
        // One position past the first visible page is the swipe to the next room.
        pages.smoothScrollToPosition(page + 1);
        Waits.awaitFrames(() -> {
            try {
                // The next room is 10001, shown by 11001 appearing in its member list.
                return members("10001").contains("11001");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "entering the next room");
        // Entering the next room must also have removed 11001 from 10003.
        assertFalse(members("10003").contains("11001"));
        Waits.awaitFrames(() -> Screen.texts(activity).contains("小雨"), "the next anchor");

        activity.findViewById(R.id.ivCloseRoom).performClick();
        Waits.awaitFrames(() -> {
            try {
                // The close leaves the current room, 10001, so its list is the one watched.
                return !members("10001").contains("11001");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "leaving");
        room.pause().stop().destroy();
    }

    @Test
    public void theHostKickingTheViewerClosesTheRoom() throws Exception {
        // Joining the group before the viewer enters lets the host's inbox catch the entry.
        post("im/group/join", "userID", "im_10003", "groupID", "im_10003"); // 星辰主播 in her room's group
        ActivityController<ViewerLiveActivity> room = ViewerRoomSteps.enterRoom("11009", "token-11009-f09", "sig-11009-f09", 0);
        ViewerLiveActivity activity = room.get();
        // 星辰主播 sees 乐迷9's entry in the room's IM group
        Waits.awaitFrames(() -> {
            try {
                // The entry shows as a message whose sender is the viewer's IM id.
                return post("im/poll", "userID", "im_10003").toString().contains("\"sender\":\"im_11009\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the viewer in the IM group");

        // as the host's user card does it (PersonalDataFragmentDailog.kickPeopleOut): the blacklist,
        // then the 270 "踢人" line to the room (IMManager.sendAdministratorkickingPlayer)
        post("live/optionBlackList", "blackType", "1", "targetId", "11009", "command", "add", "token", "token-10003-e6b253");
        // Sent as the host's IM account to the room's group, the same route the room's kick line
        // takes.
        post("im/send", "userID", "im_10003", "groupID", "im_10003", "elemType", "1",
                "text", "{\"userAction\":270,\"userId\":\"11009\",\"nickName\":\"\",\"headPic\":\"4294967295\",\"msg\":\"踢人\"}");
        Waits.awaitFrames(activity::isFinishing, "the room closing");
        // Once the room has closed, the server no longer counts 11009 as a viewer.
        assertFalse(members("10003").contains("11009"));

        room.pause().stop().destroy();
        // Removing the blacklist entry lets 11009 enter room 10003 again on later runs.
        post("live/optionBlackList", "blackType", "1", "targetId", "11009", "command", "del", "token", "token-10003-e6b253");
    }

    @Test
    public void aViewerAsksTheAnchorToLinkMic() throws Exception {
        // 乐迷8 (11008) has passed the real-name check link-mic asks for
        ActivityController<ViewerLiveActivity> room = ViewerRoomSteps.enterRoom("11008", "token-11008-f08", "sig-11008-f08", 0);
        ViewerLiveActivity activity = room.get();
        activity.viewerLiveFragment.getView().findViewById(R.id.btnTool).performClick();
        AnchorToolsDialog[] tools = {null};
        // The tools dialog's view is created after the fragment is added, so both are awaited.
        Waits.awaitFrames(() -> (tools[0] = ViewerRoomSteps.shown(activity.getSupportFragmentManager(), AnchorToolsDialog.class)) != null
                && tools[0].getView() != null, "the tools");
        RecyclerView items = tools[0].getView().findViewById(R.id.toolsRecycler);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Until the list is measured and laid out it has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        items.layout(0, 0, 1080, 300);
        items.findViewHolderForAdapterPosition(1).itemView.performClick(); // 连麦
        LinkMicFragmentDialog[] ask = {null};
        Waits.awaitFrames(() -> (ask[0] = ViewerRoomSteps.shown(activity.getSupportFragmentManager(), LinkMicFragmentDialog.class)) != null
                && ask[0].getView() != null, "the link-mic panel");
        ask[0].getView().findViewById(R.id.tvStartLinkMic).performClick();
        // 星辰主播 gets the request
        Waits.awaitFrames(() -> {
            try {
                String inbox = post("im/poll", "userID", "im_10003").toString();
                // Both strings must appear in the host's polled inbox, the second tying the
                // request to 11008.
                return inbox.contains("91001") && inbox.contains("\"sender\":\"im_11008\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the anchor getting the request");

        activity.findViewById(R.id.ivCloseRoom).performClick();
        room.pause().stop().destroy();
        // endLM for 11008 ends the link-mic state the request started on the server.
        post("live/endLM", "uid", "11008");
    }
}
