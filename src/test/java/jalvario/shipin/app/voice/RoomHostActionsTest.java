package jalvario.shipin.app.voice;

import static jalvario.shipin.app.voice.RoomSheetsTest.voice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.fenrinor.asbroom.RoomStatus;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.im.MsgType;
import com.quararen.base.helper.RoomJoinOpt;
import com.quararen.gift.fragment.GiftFragment;
import com.quararen.living.R;
import com.quararen.living.RoomActivity;
import com.quararen.living.dialog.ChattingMoreOperateNewDialog;
import com.quararen.living.dialog.PersonUserCardDialog;
import com.quararen.living.dialog.RedPacketDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowToast;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

/**
 * What the host of voice room 20001 (小雨, 10001) does reaches every screen in the room. The
 * app's user is the host or the fan 阿杰 (10002); the other one is played through the stub server and
 * the IM inbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RoomHostActionsTest {
    private static final String HOST_TOKEN = "token-10001-a3f9c2";
    private static final String FAN_TOKEN = "token-10002-7d41e0";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Integer> seen = new HashMap<>();
    private ActivityController<RoomActivity> screen;
    private ActivityController<TabMenuActivity> main;

    @Before
    public void setUp() throws Exception {
        Installer.seedRouterCache(app);
        com.galmeto.base.BaseApplication.Companion.getInstance().initRouter(app);
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
    }

    @After
    public void tearDown() throws Exception {
        AudioRoomManager.INSTANCE.closeRoom();
        for (ActivityController<?> c : new ActivityController<?>[]{screen, main}) {
            if (c != null) {
                c.get().finish();
                c.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the next test may play this user: the IM is done with it once logged out
        ImTestUsers.logout();
        voice("quitRoom", FAN_TOKEN);
    }

    /** User uid opens room roomId, watched by the other user (im_...) through the room's IM group. */
    private RoomActivity open(int uid, String roomId, String watcher) throws Exception {
        watch(watcher, "@voice_" + roomId);
        ImTestUsers.login(uid);
        return enter(roomId, watcher);
    }

    /**
     * Opens room roomId the way the app's screens open a voice room: joined once the room loaded its
     * seats, the user's own place and its red packets, and the watcher got the user's JOIN_CHAT.
     */
    private RoomActivity enter(String roomId, String watcher) throws Exception {
        RoomJoinOpt.INSTANCE.joinRoom(app, roomId);
        screen = Robolectric.buildActivity(RoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        RoomActivity room = screen.get();
        Waits.await(() -> AudioRoomManager.INSTANCE.getRoomSession() != null && room.getRoomVm().getPitInfoLiveData().getValue() != null
                && room.getRoomVm().getConsumerInfoLiveData().getValue() != null
                && room.getRoomVm().getRedPacketBaseLiveData().getValue() != null
                && inbox(watcher, MsgType.JOIN_CHAT).size() > 0, "joining room " + roomId);
        return room;
    }

    private static <T extends View> T seat(RoomActivity room, int seat, String part) {
        return room.findViewById(room.getResources().getIdentifier("mic_" + seat + "_" + part, "id", room.getPackageName()));
    }

    /** imUser, played through the stub server, joins the IM group; its inbox counts from now. */
    private void watch(String imUser, String group) throws Exception {
        ImTestUsers.post("im/group/join", "userID", imUser, "groupID", group);
        JSONArray events = ImTestUsers.post("im/poll", "userID", imUser, "after", "0").getJSONObject("data").getJSONArray("events");
        seen.put(imUser, events.length() == 0 ? 0 : events.getJSONObject(events.length() - 1).getInt("seq"));
    }

    /** The room messages of this action that reached imUser's IM inbox since watch. */
    private List<JSONObject> inbox(String imUser, MsgType action) {
        List<JSONObject> found = new ArrayList<>();
        try {
            JSONArray events = ImTestUsers.post("im/poll", "userID", imUser, "after", String.valueOf(seen.get(imUser)))
                    .getJSONObject("data").getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject msg = events.getJSONObject(i).optJSONObject("msg");
                JSONObject data = msg == null || !msg.has("data") ? null : new JSONObject(msg.getString("data"));
                if (data != null && data.optInt("userAction") == action.getValue()) {
                    found.add(data);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return found;
    }

    private static long lines(RoomActivity room, String part) {
        return Screen.texts(room).stream().filter(t -> t.contains(part)).count();
    }

    @SuppressWarnings("unchecked")
    private static <T> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        Object[] found = {null};
        Waits.await(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), type)) != null, type.getSimpleName());
        return (T) found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return (T) f;
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** 阿杰 takes seat 3 of room 20001, then uid opens the room and sees him there. */
    private RoomActivity withFanOnSeat3(int uid, String watcher) throws Exception {
        voice("joinRoom", FAN_TOKEN);
        voice("changeMicStatus", FAN_TOKEN, "index", "3");
        RoomActivity room = open(uid, "20001", watcher);
        TextView third = seat(room, 3, "text");
        Waits.await(() -> "阿杰".equals(third.getText().toString()), "阿杰 on seat 3");
        return room;
    }

    /** The host kicks 阿杰 off seat 3 from his card: the host's seat drops him, and 阿杰 is told. */
    @Test
    public void theHostKicksAFanFromHisCardAndTheSeatDropsHim() throws Exception {
        RoomActivity room = withFanOnSeat3(10001, "im_10002");
        TextView third = seat(room, 3, "text");
        PersonUserCardDialog[] card = {null};
        // a tap within half a second of the last one is dropped: tap until the card shows
        Waits.await(() -> {
            if ((card[0] = find(room.getSupportFragmentManager().getFragments(), PersonUserCardDialog.class)) == null) {
                seat(room, 3, "layout").performClick();
            }
            return card[0] != null && card[0].requireView().findViewById(R.id.btnMore_click).getVisibility() == View.VISIBLE;
        }, "阿杰's card");
        card[0].requireView().findViewById(R.id.btnMore_click).performClick();
        VoiceChatCardTest.option("踢出").performClick();

        Waits.await(() -> "3虚位以待".equals(third.getText().toString()), "seat 3 emptied");
        JSONObject told = inbox("im_10002", MsgType.KICK_OUT).get(0).getJSONObject("msg").getJSONObject("toUserInfo");
        assertEquals(10002, told.getInt("uid"));
        assertEquals("您已被房主请出房间", told.getString("msg"));
    }

    /** 阿杰 on a seat is kicked by the host: his room closes with the reason. */
    @Test
    public void aKickedFansRoomCloses() throws Exception {
        RoomActivity room = open(10002, "20001", "im_10001");
        room.findViewById(R.id.mic_go_btn).performClick();
        Waits.await(() -> AudioRoomManager.INSTANCE.getMicPosition() != 0, "a seat");
        voice("kickUser", HOST_TOKEN, "ouid", "10002");
        Waits.await(() -> room.isFinishing() && AudioRoomManager.INSTANCE.getRoomSession() == null, "the room closing");
        assertEquals("您已被房主请出房间", ShadowToast.getTextOfLatestToast());
    }

    /** The host locks seat 5 and unlocks it: 阿杰's room shows it; a lock type is kept, not toggled. */
    @Test
    public void aSeatTheHostLocksShowsLockedInTheRoom() throws Exception {
        RoomActivity room = open(10002, "20001", "im_10001");
        TextView fifth = seat(room, 5, "text");
        View lock = room.findViewById(R.id.mic_5_lock);
        voice("lockMic", HOST_TOKEN, "index", "5", "type", "-1");
        Waits.await(() -> "锁麦中".equals(fifth.getText().toString()) && lock.getVisibility() == View.VISIBLE, "seat 5 locked");
        voice("lockMic", HOST_TOKEN, "index", "5", "type", "0");
        voice("lockMic", HOST_TOKEN, "index", "5", "type", "0");
        Waits.await(() -> "虚位以待".equals(fifth.getText().toString()) && lock.getVisibility() != View.VISIBLE, "seat 5 free");
        assertEquals(0, voice("getPitHouse", FAN_TOKEN).getJSONObject("data").getJSONArray("mic_list").getJSONObject(4).getInt("uid"));
    }

    /** The host bans 阿杰's mic: his seat shows it banned and his own mic status follows. */
    @Test
    public void aMicBanReachesTheFansSeat() throws Exception {
        RoomActivity room = withFanOnSeat3(10002, "im_10001");
        voice("banMic", HOST_TOKEN, "ouid", "10002");
        Waits.await(() -> seat(room, 3, "status").isShown() && AudioRoomManager.INSTANCE.getUserStatus() == 2, "the ban on seat 3");
        voice("banMic", HOST_TOKEN, "ouid", "10002");
    }

    /** The host mutes 阿杰: the room's line and his toast tell him, and the chat button names the time left. */
    @Test
    public void aMutedFanIsToldTheTimeLeft() throws Exception {
        RoomActivity room = open(10002, "20001", "im_10001");
        voice("banUser", HOST_TOKEN, "ouid", "10002", "type", "1");
        Waits.await(() -> lines(room, "阿杰被房主禁言了") == 1 && "你被禁言了".equals(ShadowToast.getTextOfLatestToast()), "the mute");
        room.findViewById(R.id.word_chat_btn).performClick();
        Waits.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("禁言剩余时间"), "the time left");
        int left = Integer.parseInt(ShadowToast.getTextOfLatestToast().substring("禁言剩余时间".length()));
        assertTrue(String.valueOf(left), left > 590 && left <= 600);
        voice("banUser", HOST_TOKEN, "ouid", "10002", "type", "1");
    }

    /** A 2-part red packet the host sends into the room: one line, counted once; opening a part leaves 1. */
    @Test
    public void aRedPacketShowsOnceAndOpeningAPartLowersWhatIsLeft() throws Exception {
        RoomActivity room = open(10002, "20001", "im_10001");
        voice("sendRedPacket", HOST_TOKEN, "amount", "100", "count", "2", "say_text", "恭喜发财");
        TextView badge = room.findViewById(R.id.red_packet_num_tv);
        Waits.await(() -> lines(room, "恭喜发财") > 0, "the red packet line");
        assertEquals(1, lines(room, "恭喜发财"));
        assertEquals("1个", badge.getText().toString());

        room.findViewById(R.id.red_packet_layout).performClick();
        RedPacketDialog dialog = shown(room, RedPacketDialog.class);
        TextView info = dialog.requireView().findViewById(R.id.packet_info_tv);
        assertEquals("100金币 / 2个，剩余2个", info.getText().toString());
        dialog.requireView().findViewById(R.id.open_tv).performClick();
        Waits.await(() -> "100金币 / 2个，剩余1个".equals(info.getText().toString()), "one part left");
    }

    /** In the heart-PK room 20003 阿杰's gift panel shows host and seats side by side; a rose to seat 5 goes to 乐迷2. */
    @Test
    public void theGiftPanelShowsTheSeatsSideBySideAndTheTappedOneGetsTheGift() throws Exception {
        ImTestUsers.post("live/userAuth", "token", FAN_TOKEN, "realname", "张三", "idcard", "110101199001011234");
        RoomActivity room = open(10002, "20003", "im_11003");
        TextView fifth = seat(room, 5, "text");
        Waits.await(() -> "乐迷2".equals(fifth.getText().toString()), "the seats");
        room.findViewById(R.id.send_gift_btn).performClick();
        GiftFragment panel = shown(room, GiftFragment.class);
        RecyclerView row = panel.requireView().findViewById(com.quararen.gift.R.id.rv_user);
        Waits.await(() -> row.getChildCount() == 3, "three receivers");
        View blue = null;
        for (int i = 0; i < 3; i++) {
            View item = row.getChildAt(i);
            assertTrue(i == 0 || row.getChildAt(i - 1).getRight() <= item.getLeft());
            blue = "乐迷2".equals(((TextView) item.findViewById(com.quararen.gift.R.id.tv_user_name)).getText().toString()) ? item : blue;
        }
        assertTrue("全麦 apart from the names", row.getRight() < panel.requireView().findViewById(com.quararen.gift.R.id.iv_all_selected).getLeft());
        blue.performClick();

        ViewPager pages = panel.getChildFragmentManager().getFragments().get(0).requireView().findViewById(com.quararen.gift.R.id.vp_gift);
        Waits.await(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getChildCount() > 0, "the gifts");
        View rose = ((RecyclerView) pages.getChildAt(0)).getChildAt(0);
        assertEquals("玫瑰", ((TextView) rose.findViewById(com.quararen.gift.R.id.tv_gift_name)).getText().toString());
        rose.performClick();
        panel.requireView().findViewById(com.quararen.gift.R.id.tv_send).performClick();
        // the blue side (seat 5) was given 阿杰's rose, the red side nothing of his
        Waits.await(() -> heartPkRank("2").contains("阿杰"), "the rose to seat 5");
        assertFalse(heartPkRank("1").contains("阿杰"));
    }

    private static String heartPkRank(String side) {
        try {
            return ImTestUsers.post("voice/heartPkRank", "host_uid", "11003", "type", side).getJSONArray("data").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The host closes the public chat from the more sheet: each one in the room sees its line once, and the host may open it again. */
    @Test
    public void theClosedChatLineShowsOnceAndTheHostMayOpenItAgain() throws Exception {
        RoomActivity room = open(10001, "20001", "im_10002");
        room.findViewById(R.id.more_btn).performClick();
        clickSheetItem(room, "关闭公屏");
        Waits.await(() -> lines(room, "小雨关闭了公屏聊天") > 0 && AudioRoomManager.INSTANCE.getMCloseChat() == 1, "the close line");
        room.findViewById(R.id.more_btn).performClick();
        clickSheetItem(room, "开启公屏");
        Waits.await(() -> lines(room, "小雨开启了公屏聊天") > 0 && inbox("im_10002", MsgType.OPEN_CHAT).size() > 0, "the chat open again");
        // by now every word of the close has come
        assertEquals(1, lines(room, "小雨关闭了公屏聊天"));
        assertEquals(1, inbox("im_10002", MsgType.CLOSE_CHAT).size());
    }

    private static void clickSheetItem(RoomActivity room, String title) throws Exception {
        ChattingMoreOperateNewDialog sheet = shown(room, ChattingMoreOperateNewDialog.class);
        RecyclerView rv = sheet.requireView().findViewById(R.id.list_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 1000);
        View item = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            item = title.equals(((TextView) rv.getChildAt(i).findViewById(R.id.operate_tv)).getText().toString()) ? rv.getChildAt(i) : item;
        }
        item.performClick();
    }

    /** 阿杰 on a seat minimises the room; the host takes him off it: the main screen's heartbeat tells him (status 2). */
    @Test
    public void aMinimisedFanTakenOffTheSeatIsToldByTheHeartbeat() throws Exception {
        watch("im_10001", "@voice_20001");
        ImTestUsers.login(10002);
        main = Robolectric.buildActivity(TabMenuActivity.class).setup();
        RoomActivity room = enter("20001", "im_10001");
        room.findViewById(R.id.mic_go_btn).performClick();
        Waits.await(() -> AudioRoomManager.INSTANCE.getMicPosition() != 0, "a seat");
        room.onBackPressed();
        assertEquals(RoomStatus.status_min_window, AudioRoomManager.INSTANCE.getRoomStatus());
        screen.pause().stop().destroy();
        screen = null;

        voice("hostMicCtrl", HOST_TOKEN, "ouid", "10002");
        // the main screen beats every 10 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Waits.await(() -> AudioRoomManager.INSTANCE.getMicPosition() == 0, "the heartbeat taking 阿杰 off the seat");
    }
}
