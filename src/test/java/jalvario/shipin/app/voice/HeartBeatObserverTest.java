/*
 * Drives the main tab screen's heartbeat observer against the shared AudioRoomManager singleton
 * under Robolectric. The first test logs user 10002 in and joins room 20001 through a throwaway
 * RoomVm. It then minimises the room and clears the view model, has the stub server close the
 * room, and waits for the manager's session to become null. The second test feeds HeartBeatBean
 * values straight into HeartBeatObserver.INSTANCE and checks that only status 2 resets the mic
 * position.
 */
package jalvario.shipin.app.voice;

import static jalvario.shipin.app.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calrovel.live.outroom.menu.HeartBeatObserver;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.HeartBeatBean;
import com.quararen.living.RoomVm;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.ImTestUsers;

/** The main screen's heartbeat observer acting on the voice room the user is in (minimised). */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatObserverTest {

    /**
     * Builds a heartbeat that carries only a user status, the one field the second test varies.
     */
    private static HeartBeatBean beat(int status) {
        HeartBeatBean bean = new HeartBeatBean();
        bean.setUser_status(status);
        return bean;
    }

    @Test
    public void theMainScreenClosesTheMinimisedRoomOnceTheServerClosedIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestUsers.login(10002);
        // The main screen is set up before the room is joined, so its observer is already in place
        // when the server later closes the room.
        ActivityController<TabMenuActivity> main = Robolectric.buildActivity(TabMenuActivity.class).setup();
        // The room screen's view model joins room 20001; back minimises the room and the screen goes.
        RoomVm roomVm = new RoomVm(app, null);
        ChatRoomInfo session = new ChatRoomInfo();
        session.setRoomId("20001");
        session.setImGroupId("@voice_20001");
        session.setRoomPwd("");
        AudioRoomManager.INSTANCE.disPatchChangeRoom(session);
        // disPatchChangeRoom does not finish at once, so the test waits until the manager holds
        // this exact session object.
        await(() -> AudioRoomManager.INSTANCE.getRoomSession() == session, "joining room 20001");
        AudioRoomManager.INSTANCE.minWindow();
        // After minimising and clearing the view model, the session lives only in
        // AudioRoomManager, so the main screen is the only thing left to end it.
        roomVm.clear();

        // The close request goes straight to the stub server with user 10001's token, bypassing
        // the app.
        ImTestUsers.post("voice/closeLive", "token", "token-10001-a3f9c2", "room_id", "20001");
        // Ten seconds of main-looper time let any delayed heartbeat run; the await then covers
        // work that finishes off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> AudioRoomManager.INSTANCE.getRoomSession() == null, "the main screen's heartbeat closing the room");
        // The main screen is torn down and the user logged out so the next test starts signed out.
        main.pause().stop().destroy();
        ImTestUsers.logout();
    }

    @Test
    public void status2TakesTheUserOffTheMicAndOtherStatusesChangeNothing() {
        // Seat 3 is the starting value: status 1 must leave it at 3, and status 2 must drop it to
        // 0.
        AudioRoomManager.INSTANCE.setMicPosition(3);
        HeartBeatObserver.INSTANCE.onChanged(beat(1));
        assertEquals(3, AudioRoomManager.INSTANCE.getMicPosition());
        HeartBeatObserver.INSTANCE.onChanged(beat(2));
        assertEquals(0, AudioRoomManager.INSTANCE.getMicPosition());
    }
}
