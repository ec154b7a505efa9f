package jalvario.shipin.app.login;

import static jalvario.shipin.app.Waits.await;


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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tests' side of the stub backend: direct requests, the SMS codes it logs, and waiting for the app. */
final class Backend {
    private Backend() {
    }

    /** The codes the server "texted" to the phone so far (read from its log), oldest first. */
    static List<String> smsCodes(String phone) throws Exception {
        Pattern line = Pattern.compile("SMS to \\+\\d+ " + phone + ": (\\d+)");
        List<String> codes = new ArrayList<>();
        for (String text : Files.readAllLines(Paths.get(System.getProperty("shipin.server.log")), StandardCharsets.UTF_8)) {
            Matcher m = line.matcher(text);
            if (m.matches()) {
                codes.add(m.group(1));
            }
        }
        return codes;
    }

    /** The code of the next SMS to the phone, after the `before` ones already sent. */
    static String awaitSms(String phone, int before) throws Exception {
        List<List<String>> codes = new ArrayList<>();
        await(() -> {
            try {
                codes.add(0, smsCodes(phone));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return codes.get(0).size() > before;
        }, "the SMS to " + phone);
        return codes.get(0).get(codes.get(0).size() - 1);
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
        int before = smsCodes(phone).size();
        String smsid = post("live/sendsms", "cellphone=" + phone + "&type=login&areaCode=86")
                .getAsJsonObject("data").get("smsid").getAsString();
        JsonObject reply = post("live/codelogin", "cellphone=" + phone + "&code=" + awaitSms(phone, before) + "&smsid=" + smsid);
        return new Gson().fromJson(reply.get("data"), LoginModel.class);
    }
}
