package com.calrovel.live.outroom.mine;


import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calrovel.live.activity.FragmentShowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

    /** Lets a second of answers arrive. */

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
