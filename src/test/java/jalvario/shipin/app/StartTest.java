/*
 * Drives the splash LaunchActivity under Robolectric against the stub server. Each test finds the
 * screen the start opened by reading the started Intent from the shadow application. The
 * cleannet/cleannetread preference is the stored consent: tests that skip the dialog set it to
 * true beforehand, and the consent tests assert on it afterwards. Setup seeds the router cache
 * before any splash is built. Tests that point EnvironmentConfig.HOST_CONFIG at a failing address
 * restore it in finally, so later tests reach the server again.
 */
package jalvario.shipin.app;

import static jalvario.shipin.app.Waits.awaitFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.LaunchActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, consent on first run, host config, auto-login, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before each splash is built, so routes navigated during the start are listed in the
        // router's cache.
        Installer.seedRouterCache(app);
    }

    @After
    public void tearDown() {
        // The start read the hotTopLock switch (on in the seed); other classes open the main screen without it.
        ConstantCacha.isXBCharge = false;
    }

    @Test
    public void firstRunAsksConsentThenOpensLoginChoice() throws Exception {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The consent dialog is recognised by its confirm text. No screen may open before it is
        // answered.
        awaitFrames(() -> Screen.texts(splash).contains(app.getString(com.calrovel.live.R.string.permission_tip_confirm)));
        assertNull(shadowOf(app).peekNextStartedActivity());

        Screen.clickDialogView(com.calrovel.live.R.id.btnConfirm);
        // Agreeing stores consent as true under cleannet/cleannetread.
        assertTrue(SharedPreferencesTool.getBooleanValue(app, "cleannet", "cleannetread", false));
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void declinedConsentAsksAgainAndAgreeingThereGoesOn() throws Exception {
        declineConsent();
        Screen.clickDialogView(com.calrovel.live.R.id.btnConfirm);
        assertTrue(SharedPreferencesTool.getBooleanValue(app, "cleannet", "cleannetread", false));
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void decliningTwiceClosesTheApp() throws Exception {
        // A new process's App tracks its screens (this JVM's tracker went to an earlier test's App).
        app.registerActivityLifecycleCallbacks(com.quararen.ut.helper.ActivityManager.getInstance());
        Activity splash = declineConsent();
        Screen.clickDialogView(com.calrovel.live.R.id.btnCancel);
        // The second refusal finishes the splash, leaves consent false and opens nothing.
        assertTrue(splash.isFinishing());
        assertFalse(SharedPreferencesTool.getBooleanValue(app, "cleannet", "cleannetread", false));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** The first run's consent dialog, answered 不同意: the second one shows. */
    private Activity declineConsent() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        awaitFrames(() -> Screen.texts(splash).contains(app.getString(com.calrovel.live.R.string.permission_tip_confirm)));
        Screen.clickDialogView(com.calrovel.live.R.id.btnCancel);
        // The second dialog is told apart from the first by its login_toast_info_again text.
        awaitFrames(() -> Screen.texts(splash).contains(app.getString(com.calrovel.live.R.string.login_toast_info_again)));
        return splash;
    }

    @Test
    public void storedUserWhoseTokenTheServerAcceptsReachesMainScreen() throws Exception {
        // The test name states that the server accepts this token. The stored user then auto-logs
        // in to TabMenuActivity.
        storeUser("token-10001-a3f9c2");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(TabMenuActivity.class.getName(), next().getComponent().getClassName());
        // After auto-login the manager holds the stored token unchanged.
        assertEquals("token-10001-a3f9c2", UserInfoManager.INSTANCE.getToken());
    }

    @Test
    public void storedUserWithARefusedTokenGoesToLoginChoice() throws Exception {
        storeUser("token-that-the-server-does-not-know");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // A token the server refuses sends the start back to the login choice rather than the main
        // screen.
        assertEquals(StartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheSplashStaysAndNothingOpens() throws Exception {
        // Consent is preset so the splash skips the dialog and goes straight to the host config
        // request.
        SharedPreferencesTool.putValue(app, "cleannet", "cleannetread", true);
        String config = EnvironmentConfig.HOST_CONFIG;
        // The test relies on this loopback address failing, which it awaits below as the config
        // error LiveData.
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:9/config/host";
        try {
            LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            awaitFrames(() -> splash.viewModel.getGetConfigErrorLiveData().getValue() != null, "the host config's failure");
            assertNull(shadowOf(app).peekNextStartedActivity());
            assertFalse(splash.isFinishing());
        } finally {
            EnvironmentConfig.HOST_CONFIG = config;
        }
    }

    /** After two launches in one process, a crash on a background thread is written to crash.log once and handed on once. */
    @Test
    public void aCrashAfterTwoLaunchesIsLoggedAndHandedOnOnce() throws Exception {
        // Kept so finally can put the JVM's handler back.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // The final assertion requires that the handlers installed by the two launches pass the
        // crash on to this collector exactly once.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        File log = new File(app.getFilesDir(), "crash.log");
        // Deleted first, so the count below sees only this test's crash.
        log.delete();
        // with no server, so that no late switch of the start reaches the next test
        String config = EnvironmentConfig.HOST_CONFIG;
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:9/config/host";
        try {
            SharedPreferencesTool.putValue(app, "cleannet", "cleannetread", true);
            for (int launch = 0; launch < 2; launch++) {
                // try-with-resources closes each launch's controller before the next launch.
                try (ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup()) {
                    awaitFrames(() -> splash.get().viewModel.getGetConfigErrorLiveData().getValue() != null, "the start's answer");
                }
            }
            IllegalStateException crash = new IllegalStateException("the test's crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            // The uncaught handler runs on the thrown thread before it ends, so join waits for
            // both the logging and the hand-on.
            thread.start();
            thread.join();
            assertEquals(Collections.singletonList(crash), handedOn);
            // split with limit -1 keeps empty ends. One occurrence, as in "a the test's crash b",
            // gives 2 parts ("a ", " b"); two occurrences would give 3.
            assertEquals(2, new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("the test's crash", -1).length);
        } finally {
            EnvironmentConfig.HOST_CONFIG = config;
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }

    /** A user stored by an earlier session, with consent given then. */
    private void storeUser(String token) {
        // The earlier session's consent, so the splash goes straight to auto-login.
        SharedPreferencesTool.putValue(app, "cleannet", "cleannetread", true);
        ImTestUsers.signIn("10001", token, null);
    }

    private Intent next() throws InterruptedException {
        // peek waits without consuming the Intent; getNextStartedActivity then removes it, so each
        // call returns the next new screen.
        awaitFrames(() -> shadowOf(app).peekNextStartedActivity() != null, "the next screen");
        return shadowOf(app).getNextStartedActivity();
    }
}
