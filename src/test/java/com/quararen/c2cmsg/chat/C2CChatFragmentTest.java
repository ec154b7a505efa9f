/*
 * Runs C2CChatFragment in a plain FragmentActivity against the IM test server, with users logged
 * in through ImTestUsers. open builds a new host on each call and keeps its controller in screens,
 * which close tears down after each test. Tests read the list's newest text row through lastText,
 * check the server's history with ImTestUsers.post and inject the peer's messages with
 * ImTestUsers.send. Waits.await lets the UI catch up before each check.
 */
package com.quararen.c2cmsg.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.c2cmsg.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Waits;

/**
 * The private chat screen (C2CChatFragment, the fragment form of C2CChatActivity): a text sent
 * reaches the other user through the IM cloud and shows in the sender's list, a message of the
 * other user shows, and a peer who blacklisted the user refuses the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class C2CChatFragmentTest {

    /**
     * Static, so it holds every host opened during a test until close empties it.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<FragmentActivity>> screens = new java.util.ArrayList<>();

    /** Closes the screens, so their chats stop listening for messages. */
    @org.junit.After
    public void close() {
        // Pauses, stops and destroys each host in lifecycle order before the list is cleared.
        for (org.robolectric.android.controller.ActivityController<FragmentActivity> screen : screens) screen.pause().stop().destroy();
        screens.clear();
    }

    private static View open(String peer) {
        screens.add(Robolectric.buildActivity(FragmentActivity.class).setup());
        FragmentActivity activity = screens.get(screens.size() - 1).get();
        // The name passed here is a fixed placeholder; the first test then waits for the title to
        // change to the profile's nickname.
        C2CChatFragment fragment = C2CChatFragment.newInstance(peer, "peer", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    private static String lastText(RecyclerView list) {
        // Scans from the bottom, so the newest visible text row wins. Rows without tv_msg_text are
        // skipped, and an empty string comes back when none is visible.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_msg_text);
            if (text != null) return text.getText().toString();
        }
        return "";
    }

    @Test
    public void textGoesToThePeerAndTheirReplyShows() throws Exception {
        ImTestUsers.login(10001);
        View activity = open("10002");
        RecyclerView list = activity.findViewById(R.id.rv_chat);
        TextView title = activity.findViewById(R.id.tv_title);
        // The title must show the peer's nickname before anything is sent.
        Waits.await(() -> "阿杰".equals(title.getText().toString()));
        // The follow bar shows for this pair at the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_care).getVisibility());

        ((EditText) activity.findViewById(R.id.et_content)).setText("周末去看电影吗");
        activity.findViewById(R.id.tv_send).performClick();
        Waits.await(() -> "周末去看电影吗".equals(lastText(list)));
        // Reads 10002's side of the history with count 1, so the newest entry must be this text
        // from im_10001; this shows the text reached the IM cloud, not only the local list.
        JSONArray got = ImTestUsers.post("im/history", "userID", "im_10002", "peer", "im_10001", "count", "1")
                .getJSONObject("data").getJSONArray("list");
        assertEquals("周末去看电影吗", got.getJSONObject(0).getString("text"));
        assertEquals("im_10001", got.getJSONObject(0).getString("sender"));

        // send posts as im_10002 straight to the server; the open chat must receive it and show it
        // as its newest row.
        ImTestUsers.send("im_10002", "im_10001", "好啊，几点");
        Waits.await(() -> "好啊，几点".equals(lastText(list)));
    }

    @Test
    public void blacklistedPeerRefusesTheChat() throws Exception {
        ImTestUsers.login(10001);
        View activity = open("10003");
        // Opening the chat with 10003 already raises the blacklist toast, before any send.
        Waits.await(() -> ShadowToast.showedToast("你已被对方拉入黑名单，无法进行私聊。"));
        RecyclerView list = activity.findViewById(R.id.rv_chat);
        int before = list.getAdapter().getItemCount();

        ((EditText) activity.findViewById(R.id.et_content)).setText("在吗");
        activity.findViewById(R.id.tv_send).performClick();
        // The send is refused with its own toast.
        assertEquals("你已被对方拉入黑名单，无法进行私聊", ShadowToast.getTextOfLatestToast());
        // The pause gives any asynchronous send time to land, so the unchanged counts below show a
        // refusal rather than a send still in flight.
        Thread.sleep(300);
        Waits.await(() -> true);
        assertEquals(before, list.getAdapter().getItemCount());
        // 10003's history with 10001 holds no messages: nothing reached the server.
        assertEquals(0, ImTestUsers.post("im/history", "userID", "im_10003", "peer", "im_10001", "count", "5")
                .getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void emptyTextIsRefusedAndFollowHidesTheBar() throws Exception {
        // Logged in as 10002 this time, opening the chat with 10001.
        ImTestUsers.login(10002);
        View activity = open("10001");
        View care = activity.findViewById(R.id.ll_care);
        Waits.await(() -> care.getVisibility() == View.VISIBLE);

        // The input is still empty, so send must refuse with a toast.
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_care).performClick();
        Waits.await(() -> care.getVisibility() == View.GONE);
        // relation 1 in 10002's view of 10001's profile confirms that the follow reached the
        // server, not only that the bar was hidden.
        assertTrue(ImTestUsers.post("msg/userInfo", "id", "10001", "token", "token-10002-7d41e0")
                .getJSONObject("data").getInt("relation") == 1);
    }
}
