/*
 * Drives the fan-group screens against the stub server and the IM SDK, checking both what the
 * views show and what the server reports afterwards. Each test signs a user in, then opens a
 * screen through FragmentMgrActivity or ChatRoomActivity. page builds the host activity with a
 * fragment name and two data extras, and row lays a list out so its view holders exist.
 * loginFan11001 signs user 11001 in to the app and to IM before anything that needs the chat.
 * Steps taken on the server's side, such as another member writing to the group, go through
 * ImTestUsers.post. Every wait goes through Waits, so the main looper keeps running meanwhile.
 */
package jalvario.shipin.app.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.room.chat.ChatRoomActivity;
import com.calrovel.live.room.chat.PayFansChatWebDialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

/**
 * Fan groups: my groups, the group's chat room through the IM cloud, a card that has
 * run out, and the anchor muting a member. data.json: 阿杰 (10002) has a group; 小雨 (10001),
 * 乐迷1 (11001) and 乐迷2 (11002) are members, 星辰主播 (10003)'s card has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class FanGroupTest {

    /**
     * setup() takes the activity through create, start and resume, so the named fragment has made
     * its views when this returns; either data extra may be null.
     */
    private static FragmentMgrActivity page(String name, String data, String data2) {
        Intent intent = new Intent().putExtra("FRAGMENTNAME", name).putExtra("fragmentData", data).putExtra("fragmentData2", data2);
        return Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
    }

    /** Lays out the list and returns its row at this position. */
    private static View row(FragmentMgrActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.commonRecycler);
        // The adapter fills from the server asynchronously, so the item count is awaited before
        // any row is looked for.
        Waits.await(() -> list.getAdapter().getItemCount() > position);
        // Under Robolectric nothing lays the list out by itself; measuring and laying it out at a
        // fixed 1080 by 3000 pixels makes its holders, and a position below the rows that fit that
        // height has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 乐迷1 signed in to the app and to IM. */
    private static void loginFan11001() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        // The app is signed in with its token before the IM login below.
        ImTestUsers.signIn("11001", "token-11001-f01", "sig-11001-f01");
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 0);
        // A one-element array lets the anonymous callback set the flag the wait reads.
        boolean[] done = {false};
        V2TIMManager.getInstance().login("im_11001", "sig-11001-f01", new V2TIMCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            // An IM login error throws with its code and description instead of leaving the flag
            // unset.
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        // Waits runs the main looper between checks, so a success posted there gets through.
        Waits.await(() -> done[0]);
    }

    @Test
    public void aMemberEntersTheChatRoomAndSeesTheOthersMessages() throws Exception {
        loginFan11001();
        FragmentMgrActivity list = page("FansChatListFragment", null, null);
        View group = row(list, 0);
        assertEquals("阿杰聊天室", ((TextView) group.findViewById(R.id.tvChatName)).getText().toString());
        group.findViewById(R.id.btnGoChat).performClick();
        // The room starts only after the click's work is done, so the started intent is first
        // peeked without consuming it, then taken.
        Waits.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), next.getComponent().getClassName());
        // The room is keyed by the group's IM id, the anchor's IM id followed by _fans.
        assertEquals("im_10002_fans", next.getStringExtra("conv_peer"));

        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, next).setup().get();
        // The online count is the server's: the members now in the group's chat, 乐迷1 among them.
        String online = "在线" + ImTestUsers.post("live/fansBriefList", "auid", "im_10002_fans").getJSONObject("data").getInt("onlineFans") + "人";
        // The label is built from the server's count: 3 members online gives 在线3人.
        Waits.await(() -> online.equals(((TextView) room.findViewById(R.id.tvOnLineFans)).getText().toString()));
        // Another member enters and writes in the group; the message reaches 乐迷1's chat room.
        assertEquals(200, ImTestUsers.post("live/isCanInFansGroup", "token", "token-11002-f02", "auid", "10002").getInt("code"));
        // elemType 1 sends a text element; nanoTime keeps each msgID distinct.
        ImTestUsers.post("im/send", "userID", "im_11002", "groupID", "im_10002_fans", "elemType", "1",
                "text", "欢迎来到粉丝群", "msgID", "f" + System.nanoTime());
        Waits.await(() -> Screen.texts(room).contains("欢迎来到粉丝群"));
        // The sender's nickname shows with the line.
        assertTrue(Screen.texts(room).contains("乐迷2"));
    }

    @Test
    public void anExpiredCardLeadsToTheFanCardPage() throws Exception {
        // User 10003's card has expired, so the chat button leads to the opening prompt rather
        // than to the room.
        ImTestUsers.login(10003);
        FragmentMgrActivity list = page("FansChatListFragment", null, null);
        row(list, 0).findViewById(R.id.btnGoChat).performClick();
        Waits.await(() -> Screen.texts(list).contains("立即开通"));
        // Confirming the prompt shows the purchase dialog under the tag payFansChatWebDialog.
        Screen.clickDialogView(R.id.tvSure);
        Waits.await(() -> list.getSupportFragmentManager().findFragmentByTag("payFansChatWebDialog") != null);
        PayFansChatWebDialog pay = (PayFansChatWebDialog) list.getSupportFragmentManager().findFragmentByTag("payFansChatWebDialog");
        // The card's purchase page is the server's, and no payment goes through
        Waits.await(() -> pay.mWebView != null && shadowOf(pay.mWebView).getLastLoadedUrl() != null, "the purchase page");
        // The web view loads nothing under Robolectric, so the last URL it was given is fetched
        // over HTTP to check the page the server serves.
        try (InputStream in = new URL(shadowOf(pay.mWebView).getLastLoadedUrl()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("购买粉丝牌") && page.contains("未支付"));
        }
        // With nothing bought, the server still refuses this user entry to the group.
        assertEquals(400, ImTestUsers.post("live/isCanInFansGroup", "token", "token-10003-e6b253", "auid", "10002").getInt("code"));
    }

    @Test
    public void theAnchorMutesAMember() throws Exception {
        ImTestUsers.login(10002);
        // The two data extras carry the group's IM id and its display name.
        FragmentMgrActivity manage = page("ChatFansManageFragment", "im_10002_fans", "阿杰的粉丝团");
        View member = row(manage, 0);
        assertEquals("小雨", ((TextView) member.findViewById(R.id.tvFansName)).getText().toString());
        Button mute = member.findViewById(R.id.btnNoWard);
        assertEquals("禁言", mute.getText().toString());
        mute.performClick();
        // The toast is the app's sign that the server accepted the mute.
        Waits.await(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the member muted (noword 1).
        assertEquals(1, ImTestUsers.post("live/fansGroupManagement", "token", "token-10002-7d41e0", "auid", "im_10002_fans")
                .getJSONArray("data").getJSONObject(0).getInt("noword"));
        // The row is fetched and laid out anew before the second click, so the click reaches the
        // holder the list shows now; the same button then lifts the mute.
        row(manage, 0).findViewById(R.id.btnNoWard).performClick();
        Waits.await(() -> "解除禁言成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The group's row on the messages tab, and the chat room it opens, bear the fan group's name; its lines are headed by their senders' nicknames. */
    @Test
    public void theMessagesTabShowsTheGroupByItsName() throws Exception {
        // Both lines are in the group before 10001 signs in, so the room shows them from the
        // group's history.
        ImTestUsers.post("im/send", "userID", "im_10002", "groupID", "im_10002_fans", "elemType", "1",
                "text", "粉丝团开张", "msgID", "f" + System.nanoTime());
        ImTestUsers.post("im/send", "userID", "im_11002", "groupID", "im_10002_fans", "elemType", "1",
                "text", "今晚一起打榜", "msgID", "f" + System.nanoTime());
        ImTestUsers.login(10001);
        // openFromMessagesTab gives the intent that the group's row on the messages tab starts.
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class,
                ImTestUsers.openFromMessagesTab(R.id.tvName, "阿杰的粉丝团")).setup();
        assertEquals("阿杰的粉丝团聊天室", ((TextView) room.get().findViewById(R.id.tvGroupName)).getText().toString());
        Waits.await(() -> {
            java.util.List<String> texts = Screen.texts(room.get());
            // Screen.texts lists the screen's texts in order; each line needs an element before it
            // (index above 0), and that element must be its sender's nickname.
            return texts.indexOf("粉丝团开张") > 0 && texts.indexOf("今晚一起打榜") > 0
                    && "阿杰".equals(texts.get(texts.indexOf("粉丝团开张") - 1)) && "乐迷2".equals(texts.get(texts.indexOf("今晚一起打榜") - 1));
        }, "each line under its sender's nickname");
        // The room is torn down and the user signed out so later tests start without them.
        room.pause().stop().destroy();
        ImTestUsers.logout();
    }

    /** The anchor and the fans (小雨 never opens the chat room here) are the group chat's members from the start. */
    @Test
    public void aFansLineReachesTheAnchorAndAFanWhoNeverOpenedTheChatRoom() throws Exception {
        // Same entry as the first test: 11001 signed in, with the chat room opened from the list's
        // first row.
        loginFan11001();
        FragmentMgrActivity list = page("FansChatListFragment", null, null);
        row(list, 0).findViewById(R.id.btnGoChat).performClick();
        Waits.await(() -> shadowOf(list).peekNextStartedActivity() != null, "the chat room");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText input = room.findViewById(R.id.et_content);
        input.setText("大家晚上好");
        room.findViewById(R.id.tv_send).performClick();
        // The input empties once the send goes through, which is the sign awaited.
        Waits.await(() -> input.getText().length() == 0, "the line sent");
        // im/poll returns what the server holds for that IM user; 10001 never opened the room, so
        // the line reaches her only as a group member.
        for (String user : new String[]{"im_10002", "im_10001"}) {
            assertTrue(user, ImTestUsers.post("im/poll", "userID", user).toString().contains("大家晚上好"));
        }
    }
}
