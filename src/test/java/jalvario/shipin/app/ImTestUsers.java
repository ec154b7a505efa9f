package jalvario.shipin.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
