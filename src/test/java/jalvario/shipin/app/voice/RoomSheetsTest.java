package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.helper.RoomJoinOpt;
import com.quararen.living.R;
import com.quararen.living.RoomActivity;
import com.quararen.living.dialog.ChattingMoreOperateNewDialog;
import com.quararen.living.dialog.MicOperateDialog;
import com.quararen.living.dialog.MusicDialog;
import com.quararen.living.dialog.PersonUserCardDialog;
import com.quararen.living.dialog.RoomRankDialog;
import com.quararen.living.fragment.HeartPkRankFragment;
import com.quararen.living.music.MusicManager;
import com.quararen.living.pk.HeartPkRankDialog;
import com.quararen.living.view.MicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Waits;

/** The voice room's sheets: "more" (host tools), a seat's menu, background music and the heart PK rank, as host 10001. */
@RunWith(RobolectricTestRunner.class)
public class RoomSheetsTest {
    private static final String HOST_TOKEN = "token-10001-a3f9c2";
    private static final String FAN_TOKEN = "token-10002-7d41e0";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RoomActivity> screen;

    @Before
    public void loggedIn() throws Exception {
        ImTestUsers.login(10001);
        // The room sends the user's own profile to IM, which keeps it: send 小雨's own (data.json).
        com.quararen.base.helper.UserInfoManager.INSTANCE.userInfo().setNickname("小雨");
        com.quararen.base.helper.UserInfoManager.INSTANCE.userInfo().setAvatar("");
        MusicManager.Companion.getInstance().release();
        com.galmeto.base.BaseApplication.Companion.getInstance().initRouter(app);
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
    }

    @After
    public void leave() throws Exception {
        AudioRoomManager.INSTANCE.closeRoom();
        screen.pause().stop().destroy();
        MusicManager.Companion.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
        ImTestUsers.logout();
    }

    /** The host opens his seed room 20001 the way other screens open a voice room. */
    private RoomActivity openOwnRoom() throws Exception {
        RoomJoinOpt.INSTANCE.joinRoom(app, "20001");
        screen = Robolectric.buildActivity(RoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Waits.await(() -> AudioRoomManager.INSTANCE.getRoomSession() != null && AudioRoomManager.INSTANCE.isRoomHost());
        return screen.get();
    }

    private static <T> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        Object[] found = {null};
        Waits.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static RecyclerView list(View sheet) {
        RecyclerView rv = sheet.findViewById(R.id.list_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 1000);
        return rv;
    }

    /** The stub server's answer to voice route for the user of token, in room 20001. */
    static JSONObject voice(String route, String token, String... fields) {
        List<String> all = new ArrayList<>(List.of("token", token, "room_id", "20001"));
        all.addAll(List.of(fields));
        try {
            return ImTestUsers.post("voice/" + route, all.toArray(new String[0]));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int chatStatus() {
        return voice("getTextStatus", HOST_TOKEN).optJSONObject("data").optInt("status");
    }

    /** Opens the room's "more" sheet: its items by title. */
    private static Map<String, View> moreSheet(RoomActivity room) throws Exception {
        room.findViewById(R.id.more_btn).performClick();
        RecyclerView rv = list(shown(room, ChattingMoreOperateNewDialog.class).requireView());
        Map<String, View> items = new HashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            items.put(((TextView) rv.getChildAt(i).findViewById(R.id.operate_tv)).getText().toString(), rv.getChildAt(i));
        }
        return items;
    }

    /** The host closes the public chat from the more sheet; once the room hears of it, the sheet reopens it. */
    @Test
    public void theHostClosesAndReopensThePublicChatFromTheRoomsMoreSheet() throws Exception {
        RoomActivity room = openOwnRoom();
        Map<String, View> items = moreSheet(room);
        // The host is on no seat: no music or in-ear monitoring.
        assertFalse(items.containsKey("背景音乐"));
        assertTrue(items.containsKey("关闭房间"));

        items.get("关闭公屏").performClick();
        Waits.await(() -> chatStatus() == 1 && AudioRoomManager.INSTANCE.getMCloseChat() == 1);
        moreSheet(room).get("开启公屏").performClick();
        Waits.await(() -> chatStatus() == 0 && AudioRoomManager.INSTANCE.getMCloseChat() == 0);
    }

    @Test
    public void musicChosenFromTheMusicIconPlaysThenPausesAndTheIconFollows() throws Exception {
        RoomActivity room = openOwnRoom();
        View icon = room.findViewById(R.id.music_iv);
        icon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_music_tv).performClick();
        MusicDialog sheet = shown(room, MusicDialog.class);
        // User 10001's own list holds tracks 2 and 3.
        Waits.await(() -> ((RecyclerView) sheet.requireView().findViewById(R.id.list_rv)).getAdapter().getItemCount() == 2);
        RecyclerView rv = list(sheet.requireView());
        assertEquals("星河漫步", ((TextView) rv.getChildAt(0).findViewById(R.id.music_title)).getText().toString());

        MusicManager music = MusicManager.Companion.getInstance();
        rv.getChildAt(0).findViewById(R.id.item_content).performClick();
        assertEquals("星河漫步", music.getPlayingMusic().getName());
        assertTrue(music.isPlaying());
        assertEquals(View.VISIBLE, icon.getVisibility());
        rv = list(sheet.requireView());
        rv.getChildAt(0).findViewById(R.id.item_content).performClick();
        assertFalse(music.isPlaying());

        // Leaving the mic stops the music and closes the room's music icon.
        music.stop();
        assertNull(music.getPlayingMusic());
        assertEquals(View.GONE, icon.getVisibility());
    }

    private static int seatStatus(int seat) {
        try {
            return ImTestUsers.post("voice/getPitHouse", "token", HOST_TOKEN, "room_id", "20001").getJSONObject("data")
                    .getJSONArray("mic_list").getJSONObject(seat - 1).getInt("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The host taps empty seat 5 and locks it from the seat's menu: the server locks seat 5 (status 3). */
    @Test
    public void theHostLocksSeatFiveFromItsMenu() throws Exception {
        RoomActivity room = openOwnRoom();
        TextView fifth = room.findViewById(R.id.mic_5_text);
        Waits.await(() -> "虚位以待".equals(fifth.getText().toString()));
        room.findViewById(R.id.mic_5_layout).performClick();
        shown(room, MicOperateDialog.class).requireView().findViewById(R.id.lock_tv).performClick();
        Waits.await(() -> seatStatus(5) == 3);
        ImTestUsers.post("voice/lockMic", "token", HOST_TOKEN, "room_id", "20001", "index", "5");
    }

    @Test
    public void thePkRankButtonOpensTheHeartPkRankOfTheTappedSide() throws Exception {
        RoomActivity room = openOwnRoom();
        ((MicView) room.findViewById(R.id.mic_rv)).getPkRank().performClick();
        HeartPkRankDialog sheet = shown(room, HeartPkRankDialog.class);
        assertEquals("1", ((HeartPkRankFragment) sheet.getChildFragmentManager().getFragments().get(0)).getRankType());
        sheet.requireView().findViewById(R.id.pk_rank_blue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((HeartPkRankFragment) sheet.getChildFragmentManager().getFragments().get(0)).getRankType());
    }

    /** The card of the user on seat, from a tap on the seat, with its more menu open. */
    private static void openSeatCardMenu(RoomActivity room, int seat, String name) throws Exception {
        View layout = room.findViewById(room.getResources().getIdentifier("mic_" + seat + "_layout", "id", room.getPackageName()));
        PersonUserCardDialog[] card = {null};
        Waits.await(() -> shownCard(room) == null);
        // a tap within half a second of the last one is dropped: tap until the card shows
        Waits.await(() -> {
            if ((card[0] = shownCard(room)) == null) layout.performClick();
            return card[0] != null && ((TextView) card[0].requireView().findViewById(R.id.strName)).getText().toString().equals(name)
                    && card[0].requireView().findViewById(R.id.btnMore_click).getVisibility() == View.VISIBLE;
        });
        card[0].requireView().findViewById(R.id.btnMore_click).performClick();
    }

    private static PersonUserCardDialog shownCard(RoomActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonUserCardDialog && f.isAdded() && f.getView() != null) return (PersonUserCardDialog) f;
        }
        return null;
    }

    /** 阿杰 (10002) sits on seat 1: the host bans his mic, mutes him and unseats him from his card; the server refuses him, not the host. */
    @Test
    public void theHostMicBansMutesAndUnseatsAFanFromTheFansCard() throws Exception {
        voice("joinRoom", FAN_TOKEN);
        voice("changeMicStatus", FAN_TOKEN, "index", "1");
        RoomActivity room = openOwnRoom();
        TextView first = room.findViewById(R.id.mic_1_text);
        Waits.await(() -> "阿杰".equals(first.getText().toString()));

        openSeatCardMenu(room, 1, "阿杰");
        VoiceChatCardTest.option("禁麦").performClick();
        Waits.await(() -> voice("openMic", FAN_TOKEN, "status", "1").optInt("code") == 403);
        assertEquals(1, voice("getRoomUserInfo", HOST_TOKEN).getJSONObject("data").getInt("status"));

        openSeatCardMenu(room, 1, "阿杰");
        VoiceChatCardTest.option("禁言").performClick();
        Waits.await(() -> voice("uploadText", FAN_TOKEN, "content", "你好").optJSONObject("data").optBoolean("isShow_toast"));
        assertFalse(voice("uploadText", HOST_TOKEN, "content", "你好").getJSONObject("data").getBoolean("isShow_toast"));

        // and takes him off his seat: the room hears of it
        openSeatCardMenu(room, 1, "阿杰");
        VoiceChatCardTest.option("下麦").performClick();
        Waits.await(() -> "虚位以待".equals(first.getText().toString()));
    }

    /** 贡献榜, from the room's rank button, ranks the room's people by what they sent in this room. */
    @Test
    public void theContributionTabRanksWhoSentMost() throws Exception {
        voice("joinRoom", FAN_TOKEN);
        ImTestUsers.post("voice/sendGift", "uid", "10002", "gift_id", "1", "num", "3", "to_uids", "10001", "room_id", "20001");
        ImTestUsers.post("voice/sendGift", "uid", "10002", "gift_id", "1", "num", "5", "to_uids", "10001", "room_id", "20002");
        RoomActivity room = openOwnRoom();
        room.findViewById(R.id.chat_popularity_tv).performClick();
        RoomRankDialog sheet = shown(room, RoomRankDialog.class);
        View[] tab = {null};
        // 阿杰 sent 3 roses of 10 here; neither his 5 in 小雨's other room nor the seeded gifts elsewhere count
        Waits.await(() -> {
            List<Fragment> tabs = sheet.getChildFragmentManager().getFragments();
            tab[0] = tabs.isEmpty() ? null : tabs.get(0).getView();
            return tab[0] != null && "阿杰".equals(((TextView) tab[0].findViewById(R.id.tv_name_one)).getText().toString());
        });
        assertEquals("30", ((TextView) tab[0].findViewById(R.id.tv_content_one)).getText().toString());
        assertEquals("", ((TextView) tab[0].findViewById(R.id.tv_name_two)).getText().toString());
    }

    /** Entering his room, the host (not a fan) is offered order-taking; a tap starts it on the server. */
    @Test
    public void theHostAloneIsOfferedOrderTakingAndStartsIt() throws Exception {
        RoomActivity room = openOwnRoom();
        TextView state = room.findViewById(R.id.tv_diversion);
        Waits.await(() -> "点击接单".equals(state.getText().toString()) && state.isShown());
        room.findViewById(R.id.iv_diversion).performClick();
        Waits.await(() -> "接单中".equals(state.getText().toString()));
        assertEquals(1, voice("getEnterRoomInfo", HOST_TOKEN).getJSONObject("data").getInt("is_diversion"));
        assertEquals(-1, voice("getEnterRoomInfo", FAN_TOKEN).getJSONObject("data").getInt("is_diversion"));
    }
}
