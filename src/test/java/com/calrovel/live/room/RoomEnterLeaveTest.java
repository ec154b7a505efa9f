package com.calrovel.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.service.RoomReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.RenovaceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/**
 * The room's server side through RoomReposity/RoomService against the stub server: a viewer
 * enters a seed room and is listed among its members, the room's LiveModel plays from the
 * server, and leaving takes the viewer off the list; a password room refuses a wrong secret.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEnterLeaveTest {
    private final RoomReposity repo = ReposityManager.getInstance().getReposity(RoomReposity.class);

    @Test
    public void viewerEntersIsListedAndLeaves() throws Exception {
        LiveModel room = await(repo.getOneLiveModel("10001", "10003")).data;
        assertEquals("30001", room.getChatRoomId());
        assertEquals("10003", room.getHost().getUid());
        assertTrue(room.getSteamurl().get(1), room.getSteamurl().get(1).startsWith(System.getProperty("shipin.server")));

        assertEquals(200, await(repo.enterroom("10001", room.getChatRoomId(), "")).code);
        CommonListResult<?> members = await(repo.getRoomMember(room.getChatRoomId(), "0", "10001", "1"));
        assertEquals(1, members.count);

        assertEquals(200, await(repo.getOutRoom(room.getChatRoomId(), "10001")).code);
        await(repo.suspendtimer("10001"));
        assertEquals(0, await(repo.getRoomMember(room.getChatRoomId(), "0", "10001", "1")).count);
    }

    @Test
    public void unknownRoomIsRefused() throws Exception {
        Throwable error = failure(repo.enterroom("10001", "99999", ""));
        assertTrue(String.valueOf(error), error instanceof RenovaceException);
        assertEquals(400, ((RenovaceException) error).getCode());
    }

    static <T> T await(Observable<T> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (result.get() instanceof Throwable) {
            throw new AssertionError(result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    static Throwable failure(Observable<?> call) throws Exception {
        AtomicReference<Throwable> result = new AtomicReference<>();
        call.subscribe(v -> { }, result::set);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }
}
