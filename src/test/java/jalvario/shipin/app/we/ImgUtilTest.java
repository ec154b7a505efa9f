/*
 * Robolectric test of ImgUtil.loadGifWithCallback. It writes a GIF to the cache directory, shows
 * an ImageView in a bare activity, and asks ImgUtil to play the file twice with a completion
 * listener. awaitFrames then waits first for a GifDrawable in the view and then for the listener
 * to fire. The drawable is made visible by hand before its running state is checked.
 */
package jalvario.shipin.app.we;

import static jalvario.shipin.app.Waits.awaitFrames;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.quararen.base.utils.GifLoadOneTimeGif;
import com.quararen.base.utils.ImgUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ImgUtil's animated image path: a GIF is loaded into a view, plays its loops and reports the end. */
@RunWith(RobolectricTestRunner.class)
public class ImgUtilTest {
    /** A 1x1 GIF of two frames, 100 ms each. */
    private static final int[] GIF = {
            0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80, 0, 0, 0, 0, 0, 0xff, 0xff, 0xff,
            0x21, 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            0x21, 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4c, 1, 0,
            0x3b};

    @Test
    public void aGifIsShownInTheViewAndItsEndIsReportedAfterTheLoops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File gif = new File(app.getCacheDir(), "two_frames.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // write(int) keeps only the low 8 bits, so each int of the table becomes one byte of
            // the file.
            for (int b : GIF) out.write(b);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // A fixed 40x40 size gives the view bounds for the image to be loaded into.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        // Lets the content view's pending layout run before the load starts.
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] ended = {false};
        // The 2 is the loop count, so the listener is expected only after two full plays.
        ImgUtil.INSTANCE.loadGifWithCallback(app, gif, view, 2, new GifLoadOneTimeGif.GifListener() {
            @Override
            public void gifPlayComplete() {
                ended[0] = true;
            }
        });
        awaitFrames(() -> view.getDrawable() instanceof GifDrawable, "the GIF in the view");
        GifDrawable drawable = (GifDrawable) view.getDrawable();
        assertTrue(drawable.getFrameCount() == 2);
        // Robolectric's window reports GONE, so the view hides the drawable; a shown window makes it visible.
        drawable.setVisible(true, false);
        assertTrue(drawable.isRunning());
        awaitFrames(() -> ended[0], "the end of the two loops");
        // After the listener fires, the drawable is no longer running.
        assertTrue(!drawable.isRunning());
    }
}
