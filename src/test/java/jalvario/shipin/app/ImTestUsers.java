package jalvario.shipin.app;

import static jalvario.shipin.app.Waits.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.ViewerRoomSteps;
import com.galmeto.base.BaseApplication;

import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.c2cmsg.chat.C2CChatActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test helper: the data.json users of the IM tests, logged in to the app and to IM. */
public class ImTestUsers {
    private static final String[][] USERS = {
            {"10001", "token-10001-a3f9c2", "sig-10001-5be81d", "小雨"},
            {"10002", "token-10002-7d41e0", "sig-10002-c09a77", "阿杰"},
            {"10003", "token-10003-e6b253", "sig-10003-41f8d0", "星辰主播"}};

    /** Signs uid in to the app only (not to IM), as a login leaves it: the user info the screens read. */
    public static UserInfoModel signIn(String uid, String token, String sig) {
        LoginModel login = new LoginModel();
        login.setUid(uid);
        login.setToken(token);
        login.setSig(sig);
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(Integer.parseInt(uid));
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        return info;
    }

    /** Logs user uid in to the app and to IM (the way App does after login). */
    public static void login(int uid) throws Exception {
        String[] u = USERS[uid - 10001];
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        UserInfoModel info = signIn(u[0], u[1], u[2]);
        // The profile as the login answer gives it: the voice room hands it on to the IM profile.
        info.setNickname(u[3]);
        info.setAvatar("");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 0);
        boolean[] done = {false};
        V2TIMManager.getInstance().login("im_" + u[0], u[2], new V2TIMCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        await(() -> done[0]);
    }

    /** Logs the IM user out and waits until the IM cloud has it. */
    public static void logout() throws Exception {
        boolean[] done = {false};
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        await(() -> done[0], "the IM logout");
    }

    /**
     * The chat a person opens on the main screen: the messages tab, then the row of the logged-in
     * user's conversation whose last message is text (the SDKs started as after the consent). The
     * main screen is closed behind it.
     */
    public static ActivityController<C2CChatActivity> chatFromMessagesTab(String text) throws Exception {
        return Robolectric.buildActivity(C2CChatActivity.class, openFromMessagesTab(R.id.tvContent, text)).setup();
    }

    /** The screen that the messages tab's row whose view `field` reads text starts, with the main screen closed behind it. */
    public static Intent openFromMessagesTab(int field, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.Companion.getInstance().initRouter(app);
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        ActivityController<TabMenuActivity> main = Robolectric.buildActivity(TabMenuActivity.class).setup();
        main.get().findViewById(R.id.layout_message).performClick();
        RecyclerView list = main.get().getMessageFragment().requireView().findViewById(R.id.recyclerview);
        View[] row = {null};
        Waits.awaitFrames(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(field);
                if (content != null && text.equals(content.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }, "the conversation row");
        row[0].performClick();
        Waits.await(() -> shadowOf(app).peekNextStartedActivity() != null, "the row's screen");
        Intent intent = shadowOf(app).getNextStartedActivity();
        main.pause().stop().destroy();
        return intent;
    }

    /** Another user's message as the IM cloud gets it. */
    public static JSONObject send(String from, String to, String text) throws Exception {
        return post("im/send", "userID", from, "receiver", to, "elemType", "1", "text", text, "msgID", "t" + System.nanoTime());
    }

    public static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** The bytes the server answers at url, null when it answers 404. */
    public static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() == 404) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Waits until the last message of user's conversation with peer, as the IM cloud keeps it, passes the check. */
    public static JSONObject awaitLast(String user, String peer, java.util.function.Predicate<JSONObject> check) throws Exception {
        JSONObject[] last = {null};
        await(() -> {
            try {
                last[0] = post("im/history", "userID", user, "peer", peer, "count", "1")
                        .getJSONObject("data").getJSONArray("list").optJSONObject(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return last[0] != null && check.test(last[0]);
        });
        return last[0];
    }

    /** Runs the main looper until the condition holds (10 s at most). */
}
