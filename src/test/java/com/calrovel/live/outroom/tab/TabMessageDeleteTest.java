/*
 * Sends a private message from 10003 to 10001 through the IM test users, then either deletes that
 * chat from the messages tab or enters and leaves the host's room. Both tests judge the result by
 * the IM SDK's own conversation list, not the screen. That list is read by conversations(), which
 * waits on the SDK callback with awaitFrames. Each test destroys its activity at the end.
 */
package com.calrovel.live.outroom.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.ViewerRoomSteps;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Waits;

/**
 * 星辰主播 (10003) hosts a live room whose IM group is im_10003, the id of the private chat
 * with her too. Deleting that chat on the messages tab deletes the chat; leaving her room deletes
 * the room's group conversation, not the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMessageDeleteTest {

    @Test
    public void deletingTheChatWithARoomsHostDeletesTheChat() throws Exception {
        // The message is sent before the login, so it is already waiting when the tab first loads.
        ImTestUsers.send("im_10003", "im_10001", "来看我直播");
        ImTestUsers.login(10001);
        ActivityController<TabMenuActivity> screen = Robolectric.buildActivity(TabMenuActivity.class).setup();
        screen.get().findViewById(R.id.layout_message).performClick();
        RecyclerView list = screen.get().getMessageFragment().requireView().findViewById(R.id.recyclerview);
        // row() returns null until a laid-out child shows this text, so the wait lasts until the
        // list has drawn the chat.
        Waits.awaitFrames(() -> row(list, "来看我直播") != null, "the chat's row");
        row(list, "来看我直播").findViewById(R.id.tvDelete).performClick();
        Waits.awaitFrames(() -> row(list, "来看我直播") == null, "the row gone");
        // c2c_ followed by the peer's id is how the SDK names a private chat; the chat must be
        // gone from the SDK's list, not only from the screen.
        assertFalse(conversations().contains("c2c_im_10003"));
        screen.pause().stop().destroy();
    }

    @Test
    public void leavingTheHostsRoomKeepsTheChatWithTheHost() throws Exception {
        ImTestUsers.send("im_10003", "im_10001", "开播了来看");
        // enterRoom opens the host's room as a viewer; the room's group id is the same im_10003 as
        // the chat's peer.
        ActivityController<ViewerLiveActivity> room = ViewerRoomSteps.enterRoom();
        room.get().findViewById(R.id.ivCloseRoom).performClick();
        // asked for after the room's delete, on the IM cloud's one queue
        assertTrue(conversations().contains("c2c_im_10003"));
        room.pause().stop().destroy();
    }

    /**
     * Looks only at the children laid out at this moment, so a row scrolled off screen counts as
     * absent; returns null when no child matches.
     */
    private static View row(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvContent);
            if (text != null && content.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The signed-in user's conversation ids, as the IM cloud lists them now. */
    private static List<String> conversations() throws Exception {
        List<String> ids = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag that the wait reads.
        boolean[] done = {false};
        // Asks for up to 100 conversations starting at 0; any beyond that would not be listed.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) ids.add(c.getConversationID());
                done[0] = true;
            }

            public void onError(int code, String desc) {
                // An SDK error is turned into an AssertionError thrown from the callback.
                throw new AssertionError(code + " " + desc);
            }
        });
        Waits.awaitFrames(() -> done[0], "the conversations");
        return ids;
    }
}
