package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrinor.asbroom.RoleType;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.living.ChattingMoreOperateCallback;
import com.quararen.living.R;
import com.quararen.living.dialog.ChattingMoreOperateNewDialog;
import com.quararen.living.dialog.MusicDialog;
import com.quararen.living.fragment.HeartPkRankFragment;
import com.quararen.living.music.MusicManager;
import com.quararen.living.music.OnMusicIconListener;
import com.quararen.living.pk.HeartPkRankDialog;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.ImTestUsers;

/** The voice room's sheets: "more" (host tools), background music and the heart PK rank, as host 10001 of seed room 20001. */
@RunWith(RobolectricTestRunner.class)
public class RoomSheetsTest {
    private static final String HOST_TOKEN = "token-10001-a3f9c2";
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity activity;

    @Before
    public void inRoom() throws Exception {
        ImTestUsers.login(10001);
        ChatRoomInfo session = new ChatRoomInfo();
        session.setRoomId("20001");
        session.setImGroupId("@voice_20001");
        session.setHostUid("10001");
        AudioRoomManager.INSTANCE.roomSession(session);
        AudioRoomManager.INSTANCE.roleType(RoleType.type_room_owner);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void leave() {
        screen.pause().stop().destroy();
        V2TIMManager.getInstance().logout(null);
        AudioRoomManager.INSTANCE.roomSession(null);
        AudioRoomManager.INSTANCE.roleType(RoleType.type_room_visitor);
        MusicManager.Companion.getInstance().release();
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
    public void theHostClosesThePublicChatFromTheMoreSheet() throws Exception {
        ChattingMoreOperateNewDialog sheet = new ChattingMoreOperateNewDialog(false, new ChattingMoreOperateCallback(activity));
        sheet.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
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
        assertFalse(sheet.isAdded());
        ImTestUsers.post("voice/setChatStatus", "token", HOST_TOKEN, "room_id", "20001", "status", "0");
    }

    @Test
    public void theMusicSheetListsTheUsersTracksAndATapPlaysThenPauses() throws Exception {
        List<String> icon = new ArrayList<>();
        MusicManager music = MusicManager.Companion.getInstance();
        music.setOnMusicIconListener(new OnMusicIconListener() {
            @Override
            public void onMusicIconChanged(boolean isPlaying) {
                icon.add(isPlaying ? "playing" : "paused");
            }

            @Override
            public void closeMusic() {
                icon.add("closed");
            }
        });
        MusicDialog sheet = new MusicDialog();
        sheet.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // User 10001's own list holds tracks 2 and 3.
        ImTestUsers.await(() -> ((RecyclerView) sheet.requireView().findViewById(R.id.list_rv)).getAdapter().getItemCount() == 2);
        RecyclerView rv = list(sheet.requireView());
        assertEquals("星河漫步", ((TextView) rv.getChildAt(0).findViewById(R.id.music_title)).getText().toString());

        rv.getChildAt(0).findViewById(R.id.item_content).performClick();
        assertEquals("星河漫步", music.getPlayingMusic().getName());
        assertTrue(music.isPlaying());
        rv = list(sheet.requireView());
        rv.getChildAt(0).findViewById(R.id.item_content).performClick();
        assertFalse(music.isPlaying());

        // Leaving the mic stops the music and closes the room's music icon.
        music.stop();
        assertNull(music.getPlayingMusic());
        assertEquals(List.of("playing", "paused", "closed"), icon);
    }

    @Test
    public void theHeartPkRankSheetHeadsItsListWithTheTopGiver() throws Exception {
        // Seed gifts to 10003: 阿杰 5000, 小雨 9 roses of 100.
        AudioRoomManager.INSTANCE.getRoomSession().setHostUid("10003");
        HeartPkRankDialog sheet = new HeartPkRankDialog();
        sheet.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        HeartPkRankFragment red = (HeartPkRankFragment) sheet.getChildFragmentManager().getFragments().get(0);
        ImTestUsers.await(() -> red.getListAdapter().getHeaderLayout() != null && red.getListAdapter().getData().size() == 1);
        View head = red.getListAdapter().getHeaderLayout();
        assertEquals("阿杰", ((TextView) head.findViewById(R.id.tvPkFirstName)).getText().toString());
        assertEquals("5000心动值", ((TextView) head.findViewById(R.id.tvPkFirstNum)).getText().toString());
        assertEquals("小雨", red.getListAdapter().getData().get(0).getNickname());
    }
}
