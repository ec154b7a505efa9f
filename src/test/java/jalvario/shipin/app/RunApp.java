package jalvario.shipin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, as a person sees it: App and the launcher Activity of the manifest under
 * Robolectric, against the stub backend. Each screen it reaches is printed (its visible texts) and
 * drawn to app/target/screens/. On the consent dialog it taps "agree". Run it with the README's
 * start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int step = 1;
        while (intent != null && step <= 5) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle(Duration.ofSeconds(1));
            show(activity, step++);
            Integer agree = consent(activity);
            if (agree != null) {
                Screen.clickDialogView(agree);
                settle(Duration.ofSeconds(1));
                show(activity, step++);
            }
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                settle(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static Integer consent(Activity activity) {
        return Screen.texts(activity).contains(activity.getString(com.calrovel.live.R.string.permission_tip_confirm))
                ? com.calrovel.live.R.id.btnConfirm : null;
    }

    private static void show(Activity activity, int step) throws Exception {
        File file = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        Screen.shot(activity, file);
        System.out.println("== " + activity.getClass().getName() + " (" + file.getAbsolutePath() + ")");
        for (String text : Screen.texts(activity)) {
            System.out.println("   " + text);
        }
    }

    /** Lets the app's background requests answer and its main-thread work (timers too) run. */
    static void settle(Duration time) throws InterruptedException {
        for (long waited = 0; waited < time.toMillis(); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
