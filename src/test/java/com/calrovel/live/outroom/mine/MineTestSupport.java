package com.calrovel.live.outroom.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calrovel.live.activity.FragmentShowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import jalvario.shipin.app.ImTestUsers;

/** Shared steps of the Mine tests: a logged-in user, a page opened in its host, waiting, the server's view. */
public final class MineTestSupport {
    private MineTestSupport() {
    }

    public static void login(int uid, String token) {
        ImTestUsers.signIn(String.valueOf(uid), token, null);
    }

    /** Opens the fragment class in FragmentShowActivity, the app's host by class name. */
    public static ActivityController<FragmentShowActivity> show(Class<? extends Fragment> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentShowActivity.class)
                .putExtra(FragmentShowActivity.fragment_ClassName, cls.getName());
        return Robolectric.buildActivity(FragmentShowActivity.class, intent).setup();
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets a second of answers arrive. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The server's answer to a POST with the user's token. */
    public static JSONObject post(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("AUTHORIZECODE", token);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
