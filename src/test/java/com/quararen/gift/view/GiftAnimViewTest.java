/*
 * Checks GiftAnimView's SVGA queue using effects at local loopback addresses. svgaLeft reads the
 * private svgaQueue field by reflection to count the effects still waiting. The test queues one
 * effect whose address has no scheme, then two more. It waits for the queue to empty and for
 * playback to stop, then queues one more and expects it taken off the queue at once.
 */
package com.quararen.gift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.opensource.svgaplayer.SVGAImageView;
import com.quararen.base.been.SVGUrlBean;
import com.quararen.gift.R;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import jalvario.shipin.app.Waits;

/** The gift overlay's SVGA queue: each effect plays after the one before it ends or fails. */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimViewTest {

    /**
     * Reflection because svgaQueue is private; if the field were renamed, getDeclaredField would
     * throw NoSuchFieldException.
     */
    private static int svgaLeft(GiftAnimView view) throws Exception {
        Field f = GiftAnimView.class.getDeclaredField("svgaQueue");
        f.setAccessible(true);
        return ((BlockingQueue<?>) f.get(view)).size();
    }

    @Test
    public void svgaQueueGoesOnAfterEachEndAndAfterAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftAnimView view = new GiftAnimView(activity);
        SVGAImageView svga = view.findViewById(R.id.iv_svg);
        // a bad address fails to parse; the two good ones still play after it
        view.enqueueSvga(new SVGUrlBean(11, "no scheme", "", null, null, null, 0));
        view.enqueueSvga(new SVGUrlBean(11, "http://127.0.0.1/a.svga", "", null, null, null, 0));
        view.enqueueSvga(new SVGUrlBean(11, "http://127.0.0.1/b.svga", "", null, null, null, 0));
        // All three are still waiting right after the calls.
        assertEquals(3, svgaLeft(view));
        // The queue drains only if each ending or failing effect starts the next. Exceptions from
        // svgaLeft are rethrown as AssertionError because the condition cannot throw a checked
        // exception.
        Waits.await(() -> {
            try {
                return svgaLeft(view) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the queued effects");
        assertEquals(0, svgaLeft(view));
        assertTrue(!svga.isAnimating());
        // a later effect starts at once, since nothing is playing
        view.enqueueSvga(new SVGUrlBean(11, "http://127.0.0.1/c.svga", "", null, null, null, 0));
        // After one idle of the main looper the new effect is already out of the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, svgaLeft(view));
    }
}
