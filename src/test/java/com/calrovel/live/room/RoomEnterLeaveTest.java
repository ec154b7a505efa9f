package com.calrovel.live.room;

import static jalvario.shipin.app.Waits.await;
import static jalvario.shipin.app.Waits.failure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galmeto.base.service.RoomReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.RenovaceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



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
}
