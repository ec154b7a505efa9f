/*
 * Tests the voice-room screen RoomActivity end to end under Robolectric, against a stub server and
 * a stub IM service reached through ImTestUsers. The signed-in user 10002 enters rooms the way a
 * person would, by tapping a card in the home page's voice list. User 10001's side is played by
 * posting straight to the server and by polling 10001's IM inbox. Setup joins 10001 to room
 * 20001's IM group and records the last event sequence already queued, so hostInbox reads only
 * messages produced during the test. Teardown closes the room in the AudioRoomManager singleton,
 * destroys the screen and logs out, because the singleton and the login outlive each test.
 */
package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.LiveListAudioAdapter;
import com.calrovel.live.outroom.tab.TabTalentFragemnt;
import com.fenrinor.asbroom.RoomStatus;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.galmeto.base.dialog.WebBottomFragmentDialog2;
import com.galmeto.base.env.EnvironmentConfig;
import com.quararen.base.been.im.MsgType;
import com.quararen.gift.OpenChestDialog;
import com.quararen.gift.fragment.GiftFragment;
import com.quararen.living.R;
import com.quararen.living.RoomActivity;
import com.quararen.living.RoomUsersActivity;
import com.quararen.living.SendRedPacketActivity;
import com.quararen.living.dialog.GiftDialog;
import com.quararen.living.dialog.InputDialog;
import com.quararen.living.dialog.PasswordDialog;
import com.quararen.living.dialog.RedPacketDialog;
import com.quararen.living.pk.HeartPkRankDialog;
import com.quararen.living.view.MicView;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

/**
 * The voice room screen: user 10002 opens 10001's seed room 20001 from the home page's
 * voice list; 10001, the other user, is seen through the stub server and its IM inbox.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, where the room's chat list has room for its lines
@Config(qualifiers = "w360dp-h760dp")
public class RoomActivityTest {
    /**
     * These tokens let the helpers call the server directly as 10001, the host, or as 10002, the
     * signed-in user.
     */
    private static final String HOST_TOKEN = "token-10001-a3f9c2";
    private static final String USER_TOKEN = "token-10002-7d41e0";
    private Application app;
    /**
     * Set by openFromVoiceList so teardown can destroy the room screen; it stays null in a test
     * that never opens one.
     */
    private ActivityController<RoomActivity> room;
    /**
     * The highest IM event sequence that 10001 already had before the test; hostInbox polls only
     * for events after it.
     */
    private int hostSeen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ImTestUsers.login(10002);
        com.galmeto.base.BaseApplication.Companion.getInstance().initRouter(app);
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        // Joins the host's IM account to the room's group, so messages the app sends to room 20001
        // land in that inbox.
        ImTestUsers.post("im/group/join", "userID", "im_10001", "groupID", "@voice_20001");
        // Polling after sequence 0 returns every queued event. The loop keeps the largest seq it
        // sees: events numbered 3, 7 and 5 leave hostSeen at 7.
        JSONArray events = ImTestUsers.post("im/poll", "userID", "im_10001", "after", "0").getJSONObject("data").getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            hostSeen = Math.max(hostSeen, events.getJSONObject(i).getInt("seq"));
        }
    }

    @After
    public void tearDown() throws Exception {
        // closeRoom runs even when the test never opened a room, which puts the singleton back to
        // no session for the next test.
        AudioRoomManager.INSTANCE.closeRoom();
        if (room != null) {
            // finish is skipped when the screen is already finishing, for example after the
            // back-press test.
            if (!room.get().isFinishing()) {
                room.get().finish();
            }
            room.pause().stop().destroy();
        }
        // Runs the callbacks posted during destruction before the user is logged out.
        shadowOf(Looper.getMainLooper()).idle();
        ImTestUsers.logout();
    }

    /** Taps the card of roomId in the home page's voice list and opens the room screen it starts. */
    private RoomActivity openFromVoiceList(String roomId) throws Exception {
        TabMenuActivity main = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // The home fragment is found by recursive search, because fragments may sit inside other
        // fragments' child managers.
        HomeFragment home = find(main.getSupportFragmentManager().getFragments(), HomeFragment.class);
        home.getView().findViewById(com.calrovel.live.R.id.tvVoice).performClick();
        RecyclerView[] list = {null};
        // Waits until the talent page exists, its RecyclerView uses LiveListAudioAdapter, and more
        // than one card has loaded. The array carries the found list out of the lambda.
        Waits.await(() -> {
            TabTalentFragemnt page = find(home.getChildFragmentManager().getFragments(), TabTalentFragemnt.class);
            list[0] = page == null ? null : page.getView().findViewById(com.calrovel.live.R.id.recyclerview);
            return list[0] != null && list[0].getAdapter() instanceof LiveListAudioAdapter
                    && ((LiveListAudioAdapter) list[0].getAdapter()).getData().size() > 1;
        });
        LiveListAudioAdapter cards = (LiveListAudioAdapter) list[0].getAdapter();
        int position = 0;
        // Linear scan for the card whose chat_room_id equals roomId; the room must be among the
        // loaded cards.
        while (!cards.getData().get(position).chat_room_id.equals(roomId)) {
            position++;
        }
        // A 5000 px tall layout makes the target card's row exist, since
        // findViewHolderForAdapterPosition returns only rows that are laid out.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 5000);
        list[0].findViewHolderForAdapterPosition(position).itemView.performClick();
        // Under Robolectric, the click only records the intent it starts; the test builds
        // RoomActivity from that intent itself and keeps the controller in room.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
        room = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        return room.get();
    }

    private RoomActivity openSeedRoom() throws Exception {
        RoomActivity activity = openFromVoiceList("20001");
        // Ready means a session exists and the screen's text holds both the seed room's name and
        // its host's nickname, which shows that the room info has loaded.
        Waits.await(() -> AudioRoomManager.INSTANCE.getRoomSession() != null
                && Screen.texts(activity).contains("小雨的语音房") && Screen.texts(activity).contains("小雨"));
        return activity;
    }

    @Test
    public void joinsASeedRoomFromTheVoiceListAndTakesASeatTheHostSeesTaken() throws Exception {
        RoomActivity activity = openSeedRoom();
        assertEquals("20001", AudioRoomManager.INSTANCE.getRoomSession().getRoomId());
        assertTrue(usersInRoom().contains(10002));

        activity.findViewById(R.id.mic_go_btn).performClick();
        // A nonzero mic position means the user has been seated; seats are numbered from 1.
        Waits.await(() -> AudioRoomManager.INSTANCE.getMicPosition() != 0);
        JSONArray seats = voice(HOST_TOKEN, "getPitHouse").getJSONObject("data").getJSONArray("mic_list");
        int seat = AudioRoomManager.INSTANCE.getMicPosition();
        // The server's mic_list is zero-based, so seat n is entry n-1: seat 3 is read from index
        // 2.
        assertEquals(10002, seats.getJSONObject(seat - 1).getInt("uid"));
        // A seated user must also be switched to broadcaster in the RTC engine.
        assertTrue(AudioRoomManager.INSTANCE.getMKdRtcEngine().isBroadcaster());
        // the server tells the room (UP_TO_MIC): the user's own seats show him, the host's room hears it
        TextView name = activity.findViewById(activity.getResources().getIdentifier("mic_" + seat + "_text", "id", activity.getPackageName()));
        // Both sides must show the seating: the user's nickname on his seat, and an UP_TO_MIC
        // action in the host's inbox.
        Waits.await(() -> "阿杰".equals(name.getText().toString())
                && hostInbox().contains("\"userAction\":" + MsgType.UP_TO_MIC.getValue()));
    }

    /** The server's banner shows in the room; a tap opens its link in the room's web sheet. */
    @Test
    public void theBannerShowsAndATapOpensItsLink() throws Exception {
        RoomActivity activity = openSeedRoom();
        ViewGroup banner = activity.findViewById(R.id.banner);
        // Banner images arrive asynchronously, so the wait also requires the first child to have a
        // drawable before it is tapped.
        Waits.await(() -> banner.getChildCount() > 0 && banner.isShown() && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        banner.getChildAt(0).performClick();
        WebBottomFragmentDialog2[] web = {null};
        // The assignment inside the condition captures the dialog, and the wait also requires its
        // WebView to exist before the URL is read.
        Waits.await(() -> (web[0] = find(activity.getSupportFragmentManager().getFragments(), WebBottomFragmentDialog2.class)) != null
                && web[0].mWebView != null);
        String url = shadowOf(web[0].mWebView).getLastLoadedUrl();
        // The loaded URL must start with the configured host URL followed by "activity"; the URL
        // is used as the failure message.
        assertTrue(url, url.startsWith(EnvironmentConfig.HOST_URL + "activity"));
    }

    /** A gift to the user on his seat gives the room's most charm to that seat: the server's hat shows on it. */
    @Test
    public void aGiftToTheSeatedUserPutsTheHatOnHisSeat() throws Exception {
        RoomActivity activity = openSeedRoom();
        activity.findViewById(R.id.mic_go_btn).performClick();
        Waits.await(() -> AudioRoomManager.INSTANCE.getMicPosition() != 0);
        int seat = AudioRoomManager.INSTANCE.getMicPosition();
        TextView name = activity.findViewById(activity.getResources().getIdentifier("mic_" + seat + "_text", "id", activity.getPackageName()));
        // The hat view's resource name is built the same way as the name's, mic_<seat>_cap.
        ImageView hat = activity.findViewById(activity.getResources().getIdentifier("mic_" + seat + "_cap", "id", activity.getPackageName()));
        Waits.await(() -> "阿杰".equals(name.getText().toString()));
        // The hat must be hidden before the gift, so showing it later is proof that the gift
        // changed it.
        assertFalse(hat.isShown());
        // The gift is sent server-side as 10001 to 10002; the hat can only appear through the
        // room's update.
        ImTestUsers.post("voice/sendGift", "uid", "10001", "gift_id", "1", "num", "1", "to_uids", "10002", "room_id", "20001");
        Waits.await(() -> hat.isShown() && hat.getDrawable() != null);
    }

    /** Two roses from the panel to 小雨 on seat 2 show her seat's charm, 20, in the sender's room and the host's. */
    @Test
    public void twoRosesToTheHostOnSeat2ShowTwentyOnHerSeat() throws Exception {
        // Puts the host on seat 2 before the panel opens, so seat 2 has a receiver.
        ImTestUsers.post("voice/changeMicStatus", "token", HOST_TOKEN, "room_id", "20001", "index", "2");
        GiftFragment panel = openGiftPanel();
        TextView charm = room.get().findViewById(R.id.mic_charm_2_tv);
        // Two roses from tab 0, index 0; at the ten per rose that the class's other test charges,
        // seat 2's charm reaches 2 x 10 = 20.
        sendGift(panel, 0, 0, "玫瑰");
        sendGift(panel, 0, 0, "玫瑰");
        // The host's side must hold a mikeMap that maps seat "2" to "20", so both rooms agree on
        // the value.
        Waits.await(() -> "20".equals(charm.getText().toString()) && hostInbox().contains("\"mikeMap\":{\"2\":\"20\"}"),
                "seat 2's charm 20 in both rooms");
        ImTestUsers.post("voice/changeMicStatus", "token", HOST_TOKEN, "room_id", "20001", "index", "2");
    }

    /** The loading cover goes once the room is joined. */
    @Test
    public void theLoadingCoverGoesOnceTheRoomIsJoined() throws Exception {
        RoomActivity activity = openSeedRoom();
        View cover = activity.findViewById(R.id.flCoverContent);
        // The cover is checked only after openSeedRoom has seen the room's info, so it may take a
        // moment longer to hide.
        Waits.await(() -> cover.getVisibility() == View.GONE);
    }

    /** Top bar, seats, chat and bottom bar lie apart, top to bottom; each button shows, none over another. */
    @Test
    public void theRoomsButtonsShowApartFromTheTopBarToTheBottomBar() throws Exception {
        RoomActivity activity = openSeedRoom();
        // Waiting for the chat list to show ensures the layout has run before the rectangles are
        // measured.
        Waits.await(() -> activity.findViewById(R.id.word_list).isShown());
        int[] ids = {R.id.ib_back_btn, R.id.user_list, R.id.chat_popularity_tv, R.id.share_btn, R.id.word_chat_btn,
                R.id.mic_go_btn, R.id.red_packet_btn, R.id.more_btn, R.id.msg_btn, R.id.send_gift_btn};
        android.graphics.Rect screen = new android.graphics.Rect();
        // The decor view's visible rectangle stands for the screen; every button must lie inside
        // it.
        activity.getWindow().getDecorView().getGlobalVisibleRect(screen);
        java.util.List<android.graphics.Rect> shown = new java.util.ArrayList<>();
        for (int id : ids) {
            android.graphics.Rect r = new android.graphics.Rect();
            // Each button needs a non-empty visible rectangle on screen that overlaps no earlier
            // button's; its resource name is the failure message.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).getGlobalVisibleRect(r)
                    && !r.isEmpty() && screen.contains(r) && shown.stream().noneMatch(o -> android.graphics.Rect.intersects(o, r)));
            shown.add(r);
        }
        // The four sections' top edges must strictly increase in this order: toolbar, seats, chat,
        // input bar.
        int[] top = top(activity, R.id.toolbar, R.id.mic_rv, R.id.word_list, R.id.input_layout);
        assertTrue(top[0] < top[1] && top[1] < top[2] && top[2] < top[3]);
    }

    /**
     * Returns the on-screen top y of each id, in the order given; getLocationOnScreen fills x at
     * index 0 and y at index 1.
     */
    private static int[] top(RoomActivity activity, int... ids) {
        int[] tops = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            int[] xy = new int[2];
            activity.findViewById(ids[i]).getLocationOnScreen(xy);
            tops[i] = xy[1];
        }
        return tops;
    }

    @Test
    public void aTypedLineReachesTheHostAndTheHostsLineShowsInTheChat() throws Exception {
        RoomActivity activity = openSeedRoom();
        // The chat button opens an InputDialog fragment, which the wait below finds.
        activity.findViewById(R.id.word_chat_btn).performClick();
        InputDialog[] input = {null};
        Waits.await(() -> (input[0] = find(activity.getSupportFragmentManager().getFragments(), InputDialog.class)) != null);
        ((EditText) input[0].requireView().findViewById(R.id.input_et)).setText("晚上好");
        input[0].requireView().findViewById(R.id.send_tv).performClick();
        // The host's inbox is checked first, and then the user's own chat list.
        Waits.await(() -> hostInbox().contains("晚上好"));
        // and the line shows in the user's own chat
        Waits.await(() -> Screen.texts(activity).stream().anyMatch(t -> t.contains("晚上好")));

        // Builds a TEXT_MSG room message from uid 10001 with chatId 20001, in the same JSON shape
        // the host's inbox receives, and sends it into the room's group from 10001's IM account.
        String word = "{\"userAction\":" + MsgType.TEXT_MSG.getValue()
                + ",\"msg\":{\"chatId\":\"20001\",\"content\":\"欢迎来到小雨的房间\",\"fromUserInfo\":{\"uid\":10001,\"nickname\":\"小雨\",\"avatar\":\"\",\"level\":\"5\",\"charm_level\":\"0\"}}}";
        ImTestUsers.post("im/send", "userID", "im_10001", "groupID", "@voice_20001", "elemType", "2", "data", word);
        Waits.await(() -> Screen.texts(activity).stream().anyMatch(t -> t.contains("欢迎来到小雨的房间")));
    }

    @Test
    public void aRedPacketTheHostSendsIsOpenedFromTheRoom() throws Exception {
        // The packet is sent before the room is opened, so the room sees it on join; with count 1,
        // that one packet holds all 100 coins.
        ImTestUsers.post("voice/sendRedPacket", "token", HOST_TOKEN, "room_id", "20001", "amount", "100", "count", "1");
        RoomActivity activity = openSeedRoom();
        View packets = activity.findViewById(R.id.red_packet_layout);
        Waits.await(() -> packets.getVisibility() == View.VISIBLE);
        assertEquals("1个", ((TextView) activity.findViewById(R.id.red_packet_num_tv)).getText().toString());
        packets.performClick();
        // Runs pending main-looper work so the clicked packet's dialog fragment is added before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RedPacketDialog dialog = find(activity.getSupportFragmentManager().getFragments(), RedPacketDialog.class);
        assertEquals("小雨的红包", ((TextView) dialog.requireView().findViewById(R.id.sender_tv)).getText().toString());
        TextView result = dialog.requireView().findViewById(R.id.result_tv);
        dialog.requireView().findViewById(R.id.open_tv).performClick();
        Waits.await(() -> result.getText().length() > 0);
        // A single-share packet yields the whole amount of 100.
        assertEquals("抢到100金币", result.getText().toString());

        // the coins go back to the host, so the seeded balances stay as they were
        int id = ImTestUsers.post("voice/sendRedPacket", "token", USER_TOKEN, "room_id", "20001", "amount", "100", "count", "1")
                .getJSONObject("data").getInt("id");
        ImTestUsers.post("voice/openRedPacket", "token", HOST_TOKEN, "room_id", "20001", "id", String.valueOf(id));
    }

    /** The red packet button opens the send page; the packet sent there reaches the host in the room. */
    @Test
    public void aRedPacketSentFromTheRoomReachesTheHost() throws Exception {
        Installer.routeFrom(app);
        RoomActivity activity = openSeedRoom();
        activity.findViewById(R.id.red_packet_btn).performClick();
        // The red packet button starts SendRedPacketActivity with an intent, which the test then
        // builds itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SendRedPacketActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SendRedPacketActivity> page = Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup();
        ((EditText) page.get().findViewById(R.id.amount_et)).setText("100");
        ((EditText) page.get().findViewById(R.id.count_et)).setText("2");
        ((EditText) page.get().findViewById(R.id.say_et)).setText("大家晚上好");
        page.get().findViewById(R.id.send_tv).performClick();
        // The send page finishes after a successful send; only then is it destroyed.
        Waits.await(() -> page.get().isFinishing());
        page.pause().stop().destroy();
        // The host's inbox must hold both a RED_PACKET_MSG action and the greeting typed on the
        // page.
        Waits.await(() -> hostInbox().contains("\"userAction\":" + MsgType.RED_PACKET_MSG.getValue()) && hostInbox().contains("大家晚上好"));
    }

    /** The users button opens the room's user list; a user tapped there gets the gift sheet. */
    @Test
    public void theUserListShowsTheRoomsUsersAndATapOpensTheGiftSheetForOne() throws Exception {
        RoomActivity activity = openSeedRoom();
        activity.findViewById(R.id.user_list).performClick();
        // The user list is started for a result, which the test hands back to the room screen
        // itself.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RoomUsersActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<RoomUsersActivity> page = Robolectric.buildActivity(RoomUsersActivity.class, request.intent).setup();
        RecyclerView list = page.get().findViewById(R.id.user_list_rv);
        // Exactly two rows are expected: the host and the signed-in user.
        Waits.await(() -> list.getChildCount() == 2);
        View host = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.user_nick)).getText().toString();
            assertTrue(name, name.equals("小雨") || name.equals("阿杰"));
            // Keeps the host's row for the tap below; every row must be one of the two seeded
            // nicknames.
            host = name.equals("小雨") ? list.getChildAt(i) : host;
        }
        host.performClick();
        // Tapping a user finishes the list page and leaves a result behind.
        assertTrue(page.get().isFinishing());
        // Passes the page's result code and intent to the room screen, which reacts by opening the
        // GiftDialog.
        shadowOf(activity).receiveResult(request.intent, shadowOf(page.get()).getResultCode(), shadowOf(page.get()).getResultIntent());
        page.pause().stop().destroy();
        Waits.await(() -> find(activity.getSupportFragmentManager().getFragments(), GiftDialog.class) != null);
    }

    @Test
    public void backMinimisesTheRoomAndClosingItTellsTheServerAndTheHost() throws Exception {
        RoomActivity activity = openSeedRoom();
        // Back finishes the screen but keeps the room alive in minimised status.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(RoomStatus.status_min_window, AudioRoomManager.INSTANCE.getRoomStatus());
        // Closing the minimised room must take 10002 off the server's user list and send a
        // LEVEL_CHAT action to the host.
        AudioRoomManager.INSTANCE.closeRoom();
        Waits.await(() -> !usersInRoom().contains(10002)
                && hostInbox().contains("\"userAction\":" + MsgType.LEVEL_CHAT.getValue()));
    }

    /** Seed room 20003 runs a heart PK (seats 1-4 red, 5-8 blue): its rank entry shows and ranks who gave each side most. */
    @Test
    public void theHeartPkOfTheSeededRoomRanksWhatEachSideWasGiven() throws Exception {
        // roses of 10: 小雨 gives 5 to 乐迷1 (seat 1, red), 星辰主播 2 to 乐迷2 (seat 5, blue)
        ImTestUsers.post("voice/sendGift", "uid", "10001", "gift_id", "1", "num", "5", "to_uids", "11001", "room_id", "20003");
        // Both gifts are sent server-side before the room is opened: 5 roses on the red side give
        // 5 x 10 = 50, and 2 on the blue side give 2 x 10 = 20.
        ImTestUsers.post("voice/sendGift", "uid", "10003", "gift_id", "1", "num", "2", "to_uids", "11002", "room_id", "20003");
        RoomActivity activity = openFromVoiceList("20003");
        // The PK rank entry is a view owned by the MicView that holds the seats.
        TextView entry = ((MicView) activity.findViewById(R.id.mic_rv)).getPkRank();
        Waits.await(() -> entry.isShown());
        entry.performClick();
        HeartPkRankDialog[] sheet = {null};
        Waits.await(() -> (sheet[0] = find(activity.getSupportFragmentManager().getFragments(), HeartPkRankDialog.class)) != null);
        Waits.await(() -> firstOfRank(sheet[0], "小雨", "50心动值"));
        // Switches the sheet to the blue side, which must then rank its own top giver.
        sheet[0].requireView().findViewById(R.id.pk_rank_blue).performClick();
        Waits.await(() -> firstOfRank(sheet[0], "星辰主播", "20心动值"));
    }

    /**
     * True when the first-place name and score views show the expected texts; who is null-checked
     * because the wait may call this before the view exists.
     */
    private static boolean firstOfRank(HeartPkRankDialog sheet, String name, String score) {
        TextView who = sheet.requireView().findViewById(R.id.tvPkFirstName), much = sheet.requireView().findViewById(R.id.tvPkFirstNum);
        return who != null && who.isShown() && name.equals(who.getText().toString()) && score.equals(much.getText().toString());
    }

    @Test
    public void aWrongRoomPasswordIsRefusedAndTheRightOneLetsIn() throws Exception {
        openFromVoiceList("20002");
        // Passing null accepts the first password dialog shown.
        PasswordDialog first = awaitPasswordDialog(null);
        ((EditText) first.findViewById(R.id.password_et)).setText("000000");
        first.findViewById(R.id.confirm_tv).performClick();
        // A wrong password must bring up a new dialog instance, distinct from the first, along
        // with an error toast; no session is created.
        PasswordDialog second = awaitPasswordDialog(first);
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AudioRoomManager.INSTANCE.getRoomSession());

        ((EditText) second.findViewById(R.id.password_et)).setText("654321");
        // The correct password must join room 20002 and no other.
        second.findViewById(R.id.confirm_tv).performClick();
        Waits.await(() -> AudioRoomManager.INSTANCE.getRoomSession() != null
                && "20002".equals(AudioRoomManager.INSTANCE.getRoomSession().getRoomId()));
    }

    /** The gift button opens the gift panel; a rose to the host costs ten diamonds and reaches the host, a car beyond them is refused. */
    @Test
    public void aRoseFromTheGiftButtonCostsTenDiamondsAndACarBeyondThemIsRefused() throws Exception {
        // The balance is read from the server before the panel opens.
        int before = diamonds();
        GiftFragment panel = openGiftPanel();
        TextView money = panel.requireView().findViewById(com.quararen.gift.R.id.tv_money);
        // At first the panel's money label shows the balance followed by ">".
        Waits.await(() -> money.getText().toString().equals(before + ">"));

        sendGift(panel, 0, 0, "玫瑰");
        // After the rose, the label shows the plain number 10 lower: a balance of 500 becomes 490.
        Waits.await(() -> money.getText().toString().equals(String.valueOf(before - 10)));
        assertEquals(before - 10, diamonds());
        // the room's gift message reaches the host's room
        Waits.await(() -> hostInbox().contains("\"userAction\":6") && hostInbox().contains("玫瑰"));
        // The car is index 1 on the common tab; it costs more than is left, so it is refused with
        // a toast and the balance stays 10 lower.
        sendGift(panel, 0, 1, "跑车");
        Waits.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before - 10, diamonds());
    }

    /** A chest sent from the panel's chest tab opens in the room, telling what it gave. */
    @Test
    public void aChestFromTheGiftPanelOpensInTheRoomWithWhatItGave() throws Exception {
        int before = diamonds();
        GiftFragment panel = openGiftPanel();
        ((ViewPager) panel.requireView().findViewById(com.quararen.gift.R.id.vp_fragment)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sendGift(panel, 1, 0, "宝箱");

        OpenChestDialog[] opened = {null};
        // Each check advances the main looper by one second, giving delayed work a chance to show
        // the dialog.
        Waits.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return (opened[0] = find(room.get().getSupportFragmentManager().getFragments(), OpenChestDialog.class)) != null;
        });
        // The chest costs 100 diamonds.
        assertEquals(before - 100, diamonds());
        String reward = String.valueOf(Screen.texts(room.get()));
        // The chest yields one of two rewards, so either text passes; the screen's whole text is
        // the failure message.
        assertTrue(reward, reward.contains("玫瑰 x1") || reward.contains("幸运星 x1"));
    }

    /** Room 20001's gift panel, from its gift button, with the host picked as the receiver. */
    private GiftFragment openGiftPanel() throws Exception {
        // Posts the user's real-name details to the server before the room and panel are opened.
        ImTestUsers.post("live/userAuth", "token", USER_TOKEN, "realname", "张三", "idcard", "110101199001011234");
        RoomActivity activity = openSeedRoom();
        activity.findViewById(R.id.send_gift_btn).performClick();
        GiftFragment[] panel = {null};
        Waits.await(() -> (panel[0] = find(activity.getSupportFragmentManager().getFragments(), GiftFragment.class)) != null
                && panel[0].getView() != null);
        // The first receiver listed is tapped; per the method's comment, that is the host.
        RecyclerView receivers = panel[0].requireView().findViewById(com.quararen.gift.R.id.rv_user);
        Waits.await(() -> receivers.getChildCount() > 0);
        receivers.getChildAt(0).performClick();
        return panel[0];
    }

    /** Picks the gift at index on the first page of tab (0 common, 1 chest) and taps send. */
    private static void sendGift(GiftFragment panel, int tab, int index, String name) throws Exception {
        // The tab's child fragment holds a ViewPager whose first page is a RecyclerView of gifts;
        // the wait needs at least index+1 gifts on it.
        ViewPager pages = panel.getChildFragmentManager().getFragments().get(tab).requireView().findViewById(com.quararen.gift.R.id.vp_gift);
        Waits.await(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getChildCount() > index);
        View gift = ((RecyclerView) pages.getChildAt(0)).getChildAt(index);
        // Checking the name makes a change in gift order fail here, rather than sending the wrong
        // gift.
        assertEquals(name, ((TextView) gift.findViewById(com.quararen.gift.R.id.tv_gift_name)).getText().toString());
        gift.performClick();
        panel.requireView().findViewById(com.quararen.gift.R.id.tv_send).performClick();
    }

    private static int diamonds() throws Exception {
        // The user's diamond balance is read from the money field of the maiweiInfo route.
        return ImTestUsers.post("voice/maiweiInfo", "uid", "10002").getJSONObject("data").getInt("money");
    }

    private static PasswordDialog awaitPasswordDialog(PasswordDialog after) throws Exception {
        PasswordDialog[] shown = {null};
        // The latest dialog must be a PasswordDialog, a different instance from after, and
        // showing.
        Waits.await(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog
                && (shown[0] = (PasswordDialog) ShadowDialog.getLatestDialog()) != after && shown[0].isShowing());
        return shown[0];
    }

    // ---- the other user's side, straight to the stub server ----

    /** The uids the server lists in room 20001. */
    private static java.util.List<Integer> usersInRoom() {
        // Queries the room's user list with the host's token and collects each entry's uid.
        JSONArray users = voice(HOST_TOKEN, "getUserList").optJSONArray("data");
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            ids.add(users.optJSONObject(i).optInt("uid"));
        }
        return ids;
    }

    /**
     * Wraps the checked exception in an AssertionError, so the helper can be called inside wait
     * lambdas.
     */
    private static JSONObject voice(String token, String route) {
        try {
            return ImTestUsers.post("voice/" + route, "token", token, "room_id", "20001");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The room messages that reached the host's IM inbox during this test. */
    private String hostInbox() {
        StringBuilder texts = new StringBuilder();
        try {
            // Polls 10001's events after hostSeen and joins each event's msg.data with newlines;
            // any failure returns an empty string, so a waiting check simply tries again.
            JSONArray events = ImTestUsers.post("im/poll", "userID", "im_10001", "after", String.valueOf(hostSeen))
                    .getJSONObject("data").getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject msg = events.getJSONObject(i).optJSONObject("msg");
                if (msg != null && msg.has("data")) {
                    texts.append(msg.getString("data")).append('\n');
                }
            }
        } catch (Exception e) {
            return "";
        }
        return texts.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
