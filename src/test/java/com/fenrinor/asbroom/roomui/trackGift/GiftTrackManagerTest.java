/*
 * Tests the dispatch rules of the singleton GiftTrackManager, using a fake GiftTrackView that
 * records each mode it is assigned. Tracks are registered with addGiftTrackView and gifts are sent
 * with dispatchMode. The callback the manager sets on a track is what the test invokes to pull the
 * next waiting gift once that track is freed. INSTANCE is one object reused by every test, so
 * tearDown calls onCloseRoom after each one.
 */
package com.fenrinor.asbroom.roomui.trackGift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the room's gift tracks: one track per gift, busy accepting tracks first, a queue for the rest. */
@RunWith(RobolectricTestRunner.class)
public class GiftTrackManagerTest {

    /**
     * Fake track: tests set busy and accepts directly. assignMode records the mode and marks the
     * track busy, clear empties the record and frees it, and callback holds whatever function the
     * manager installs.
     */
    private static class Track implements GiftTrackView {
        final List<GiftTrackMode> shown = new ArrayList<>();
        boolean busy;
        boolean accepts;
        Function0<Unit> callback;

        @Override public Function0<Unit> getCallback() { return callback; }
        @Override public void setCallback(Function0<Unit> c) { callback = c; }
        @Override public void assignMode(GiftTrackMode mode) { shown.add(mode); busy = true; }
        @Override public boolean isBusy() { return busy; }
        @Override public boolean canAccept(GiftTrackMode mode) { return accepts; }
        @Override public void clear() { shown.clear(); busy = false; }
    }

    @After
    public void tearDown() {
        GiftTrackManager.INSTANCE.onCloseRoom();
    }

    @Test
    public void aGiftGoesToOneTrackAndWaitsWhenAllAreBusy() {
        Track a = new Track(), b = new Track();
        GiftTrackManager.INSTANCE.addGiftTrackView(a);
        GiftTrackManager.INSTANCE.addGiftTrackView(b);
        GiftTrackMode first = new GiftTrackMode(), second = new GiftTrackMode(), third = new GiftTrackMode();

        // first lands on exactly one of the two idle tracks, whichever it is, so only the sum is
        // checked.
        GiftTrackManager.INSTANCE.dispatchMode(first);
        assertEquals(1, a.shown.size() + b.shown.size());
        GiftTrackManager.INSTANCE.dispatchMode(second);
        // second must take the other idle track, leaving one gift on each.
        assertEquals(1, a.shown.size());
        assertEquals(1, b.shown.size());

        // Both tracks are now busy and accepts is false, so third is shown nowhere and the total
        // stays at 2.
        GiftTrackManager.INSTANCE.dispatchMode(third);
        assertEquals(2, a.shown.size() + b.shown.size());
        // Freeing b and then invoking the callback the manager set on it is how a finished track
        // asks for more; the waiting third gift must then be the first mode b shows.
        b.clear();
        b.callback.invoke();
        assertSame(third, b.shown.get(0));
    }

    @Test
    public void aBusyTrackThatAcceptsTheGiftTakesItBeforeAnIdleOne() {
        Track busy = new Track(), idle = new Track();
        // busy is registered after idle, so its win shows the choice goes to a busy track that
        // accepts, not to registration order.
        busy.busy = true;
        busy.accepts = true;
        GiftTrackManager.INSTANCE.addGiftTrackView(idle);
        GiftTrackManager.INSTANCE.addGiftTrackView(busy);
        GiftTrackMode gift = new GiftTrackMode();
        GiftTrackManager.INSTANCE.dispatchMode(gift);
        assertSame(gift, busy.shown.get(0));
        assertEquals(0, idle.shown.size());
    }
}
