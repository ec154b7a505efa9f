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
import com.quararen.living.fragment.HeartPkRankFragment;
import com.quararen.living.music.MusicManager;
import com.quararen.living.pk.HeartPkRankDialog;
import com.quararen.living.view.MicView;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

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

/** The voice room's sheets: "more" (host tools), a seat's menu, background music and the heart PK rank, as host 10001. */
@RunWith(RobolectricTestRunner.class)
public class RoomSheetsTest {
    private static final String HOST_TOKEN = "token-10001-a3f9c2";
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
        V2TIMManager.getInstance().logout(null);
    }

    /** The host opens his seed room 20001 the way other screens open a voice room. */
    private RoomActivity openOwnRoom() throws Exception {
        RoomJoinOpt.INSTANCE.joinRoom(app, "20001");
        screen = Robolectric.buildActivity(RoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ImTestUsers.await(() -> AudioRoomManager.INSTANCE.getRoomSession() != null && AudioRoomManager.INSTANCE.isRoomHost());
        return screen.get();
    }

    private static <T> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        Object[] found = {null};
        ImTestUsers.await(() -> {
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

    private static int chatStatus() {
        try {
            return ImTestUsers.post("voice/getTextStatus", "token", HOST_TOKEN, "room_id", "20001").getJSONObject("data").getInt("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theHostClosesThePublicChatFromTheRoomsMoreSheet() throws Exception {
        RoomActivity room = openOwnRoom();
        room.findViewById(R.id.more_btn).performClick();
        ChattingMoreOperateNewDialog sheet = shown(room, ChattingMoreOperateNewDialog.class);
        RecyclerView rv = list(sheet.requireView());
        List<String> items = new ArrayList<>();
        View close = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            String title = ((TextView) rv.getChildAt(i).findViewById(R.id.operate_tv)).getText().toString();
            items.add(title);
            if (title.equals("关闭公屏")) close = rv.getChildAt(i);
        }
        // The host is on no seat: no music or in-ear monitoring.
        assertFalse(items.contains("背景音乐"));
        assertTrue(items.contains("关闭房间"));

        close.performClick();
        ImTestUsers.await(() -> chatStatus() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        ImTestUsers.post("voice/setChatStatus", "token", HOST_TOKEN, "room_id", "20001", "status", "0");
    }

    @Test
    public void musicChosenFromTheMusicIconPlaysThenPausesAndTheIconFollows() throws Exception {
        RoomActivity room = openOwnRoom();
        View icon = room.findViewById(R.id.music_iv);
        icon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_music_tv).performClick();
        MusicDialog sheet = shown(room, MusicDialog.class);
        // User 10001's own list holds tracks 2 and 3.
        ImTestUsers.await(() -> ((RecyclerView) sheet.requireView().findViewById(R.id.list_rv)).getAdapter().getItemCount() == 2);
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
        ImTestUsers.await(() -> "虚位以待".equals(fifth.getText().toString()));
        room.findViewById(R.id.mic_5_layout).performClick();
        shown(room, MicOperateDialog.class).requireView().findViewById(R.id.lock_tv).performClick();
        ImTestUsers.await(() -> seatStatus(5) == 3);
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
}
