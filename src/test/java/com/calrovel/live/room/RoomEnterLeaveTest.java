package com.calrovel.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.base.service.RoomReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.RenovaceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/**
 * The room's server side through RoomReposity/RoomService against the stub server: an unknown
 * room refuses the entry (entering, the member list and leaving are ViewerRoomTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEnterLeaveTest {
    private final RoomReposity repo = ReposityManager.getInstance().getReposity(RoomReposity.class);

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
