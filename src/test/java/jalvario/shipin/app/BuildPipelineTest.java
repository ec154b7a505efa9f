/*
 * Checks that resources and code from the app and its libraries load together. It covers the
 * package name, the app_name id shared by two R classes, and the label resolved through the
 * package manager. It also builds a RecyclerView under the app theme with RecyclerViewScrollHelper
 * attached.
 */
package jalvario.shipin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.weigdt.itemDecoration.RecyclerViewScrollHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's aapt step, its resource apk and the first-commit classes work together under Robolectric. */
@RunWith(RobolectricTestRunner.class)

public class BuildPipelineTest {

    @Test
    public void ownAndLibraryResourcesResolveAndOwnCodeRuns() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(com.calrovel.live.BuildConfig.APPLICATION_ID, app.getPackageName());
        // This R is the test's own package's; the same id in com.calrovel.live.R shows both
        // classes point at one merged resource table.
        assertEquals(R.string.app_name, com.calrovel.live.R.string.app_name);
        assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());

        RecyclerView list = new RecyclerView(new ContextThemeWrapper(app, R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(app));
        // attach gets the list and null; the scroll afterwards exercises the list with the helper
        // in place.
        new RecyclerViewScrollHelper().attach(list, null);
        list.scrollToPosition(0);
        // colorPrimary resolving shows the appcompat attributes reached the app theme.
        assertTrue(list.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, new android.util.TypedValue(), true));
    }
}
