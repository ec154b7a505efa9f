package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calrovel.live.outroom.menu.HeartBeatObserver;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.HeartBeatBean;
import com.quararen.living.RoomVm;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalvario.shipin.app.ImTestUsers;

/** The main screen's heartbeat observer acting on the voice room the user is in. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatObserverTest {

    private static HeartBeatBean beat(int status) {
        HeartBeatBean bean = new HeartBeatBean();
        bean.setUser_status(status);
        return bean;
    }

    @Test
    public void status3ClosesTheRoomTheUserIsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestUsers.login(10002);
        RoomVm roomVm = new RoomVm(app, null);
        ChatRoomInfo session = new ChatRoomInfo();
        session.setRoomId("20001");
        session.setImGroupId("@voice_20001");
        session.setRoomPwd("");
        AudioRoomManager.INSTANCE.disPatchChangeRoom(session);
        await(() -> AudioRoomManager.INSTANCE.getRoomSession() == session, "joining room 20001");
        assertSame(session, AudioRoomManager.INSTANCE.getRoomSession());

        HeartBeatObserver.INSTANCE.onChanged(beat(3));
        assertNull(AudioRoomManager.INSTANCE.getRoomSession());
        await(() -> !inRoom("10002"), "the server seeing 10002 leave");
        roomVm.clear();
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void status2TakesTheUserOffTheMicAndOtherStatusesChangeNothing() {
        AudioRoomManager.INSTANCE.setMicPosition(3);
        HeartBeatObserver.INSTANCE.onChanged(beat(1));
        assertEquals(3, AudioRoomManager.INSTANCE.getMicPosition());
        HeartBeatObserver.INSTANCE.onChanged(beat(2));
        assertEquals(0, AudioRoomManager.INSTANCE.getMicPosition());
    }

    private static boolean inRoom(String uid) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + "voice/getUserList").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("token=token-10001-a3f9c2&room_id=20001".getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                for (JsonElement u : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("data")) {
                    if (u.getAsJsonObject().get("uid").getAsString().equals(uid)) return true;
                }
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
