package jalvario.shipin.app.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmeto.base.bean.user.LoginModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tests' side of the stub backend: direct requests, the SMS codes it logs, and waiting for the app. */
final class Backend {
    private Backend() {
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on Rx threads). */
    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The code and sms id of the last SMS the server "sent" to the phone (read from its log), or null. */
    static String[] lastSms(String phone) throws Exception {
        List<String> log = Files.readAllLines(Paths.get(System.getProperty("shipin.server.log")), StandardCharsets.UTF_8);
        Pattern line = Pattern.compile("SMS to \\+\\d+ " + phone + ": code (\\d+) \\(smsid (\\w+)\\)");
        String[] found = null;
        for (String text : log) {
            Matcher m = line.matcher(text);
            if (m.matches()) {
                found = new String[]{m.group(1), m.group(2)};
            }
        }
        return found;
    }

    static String[] awaitSms(String phone, String previousId) throws Exception {
        String[][] sms = new String[1][];
        await(() -> {
            try {
                sms[0] = lastSms(phone);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return sms[0] != null && !sms[0][1].equals(previousId);
        }, "the SMS to " + phone);
        return sms[0];
    }

    static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Signs the phone's account in through the backend (made at its first SMS-code login). */
    static LoginModel codeLogin(String phone) throws Exception {
        String[] before = lastSms(phone);
        post("live/sendsms", "cellphone=" + phone + "&type=login&areaCode=86");
        String[] sms = awaitSms(phone, before == null ? null : before[1]);
        JsonObject reply = post("live/codelogin", "cellphone=" + phone + "&code=" + sms[0] + "&smsid=" + sms[1]);
        return new Gson().fromJson(reply.get("data"), LoginModel.class);
    }
}
