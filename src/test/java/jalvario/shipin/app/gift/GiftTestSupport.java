package jalvario.shipin.app.gift;



import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import jalvario.shipin.app.ImTestUsers;

/** Login, waiting on the main looper and the server's voice-room wallet, for the gift tests. */
final class GiftTestSupport {
    private GiftTestSupport() {
    }

    static void login(String uid, String token) {
        ImTestUsers.signIn(uid, token, null);
    }

    /** The uid's diamonds in the voice-room wallet, as the server keeps them. */
    static int diamonds(String uid) throws Exception {
        return post("voice/maiweiInfo", "uid=" + uid).getAsJsonObject("data").get("money").getAsInt();
    }

    /** The user of token passes the real-name (anti-addiction) check. */
    static void passRealName(String token) throws Exception {
        post("live/userAuth", "token=" + token + "&realname=%E5%BC%A0%E4%B8%89&idcard=110101199001011234");
    }

    static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
