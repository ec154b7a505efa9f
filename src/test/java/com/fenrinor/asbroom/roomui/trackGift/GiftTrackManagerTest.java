package com.fenrinor.asbroom.roomui.trackGift;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gift tracks: each gift goes to one track; a gift no track takes waits for the next freed one. */
@RunWith(RobolectricTestRunner.class)
public class GiftTrackManagerTest {

    static class Track implements GiftTrackView {
        final List<GiftTrackMode> shown = new ArrayList<>();
        Function0<Unit> callback;

        @Override
        public Function0<Unit> getCallback() {
            return callback;
        }

        @Override
        public void setCallback(Function0<Unit> callback) {
            this.callback = callback;
        }

        @Override
        public void assignMode(GiftTrackMode mode) {
            shown.add(mode);
        }

        @Override
        public boolean isBusy() {
            return !shown.isEmpty();
        }

        @Override
        public boolean canAccept(GiftTrackMode mode) {
            return false;
        }

        @Override
        public void clear() {
            shown.clear();
        }

        void free() {
            shown.clear();
            callback.invoke();
        }
    }

    @Test
    public void eachGiftTakesOneTrackAndQueuedGiftsWaitForAFreedTrack() {
        Track a = new Track(), b = new Track();
        GiftTrackManager.INSTANCE.addGiftTrackView(a);
        GiftTrackManager.INSTANCE.addGiftTrackView(b);
        GiftTrackMode first = new GiftTrackMode(), second = new GiftTrackMode(), third = new GiftTrackMode();
        GiftTrackManager.INSTANCE.dispatchMode(first);
        assertEquals(1, a.shown.size() + b.shown.size());
        GiftTrackManager.INSTANCE.dispatchMode(second);
        GiftTrackManager.INSTANCE.dispatchMode(third);
        assertEquals(1, a.shown.size());
        assertEquals(1, b.shown.size());
        a.free();
        assertEquals(third, a.shown.get(0));
        assertEquals(1, b.shown.size());
        GiftTrackManager.INSTANCE.onCloseRoom();
    }
}
