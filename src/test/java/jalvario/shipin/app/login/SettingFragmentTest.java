/*
 * Opens the settings fragment inside FragmentMgrActivity, chosen by its name extra, while signed
 * in as a seeded user. It checks that two rows start the permission settings and cancel-account
 * screens, and that logging out clears the stored login and finishes the screen.
 */
package jalvario.shipin.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calrovel.live.R;
import com.calrovel.live.activity.CancelAccountActivity;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.outroom.start.PermissionCheckActivity;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.ut.helper.ActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalvario.shipin.app.ImTestUsers;

/** The settings page (Mine tab, 设置): permission settings, cancel account, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private Application app;
    private FragmentMgrActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new process's App tracks its screens (this JVM's tracker went to an earlier test's App).
        app.registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);
        // The FRAGMENTNAME extra picks which fragment the host activity shows, here the settings
        // fragment.
        settings = Robolectric.buildActivity(FragmentMgrActivity.class,
                new Intent(app, FragmentMgrActivity.class).putExtra("FRAGMENTNAME", "SettingFragment")).setup().get();
    }

    @Test
    public void rowsOpenPermissionSettingsAndCancelAccount() {
        settings.findViewById(R.id.tvPermission).performClick();
        assertEquals(PermissionCheckActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tvCancelAccount).performClick();
        assertEquals(CancelAccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.finish();
    }

    @Test
    public void logOutEndsTheSessionAndClosesTheScreens() {
        settings.findViewById(R.id.tvLogout).performClick();
        assertNull(UserInfoManager.INSTANCE.getLoginInfo());
        // Logout must close the open screens; this host is among them because setUp registered the
        // tracker before building it.
        assertTrue(settings.isFinishing());
    }
}
