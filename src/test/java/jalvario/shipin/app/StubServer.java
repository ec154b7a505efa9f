package jalvario.shipin.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stub backend (stubs/server) once before the tests and points the app at it through
 * the "shipin.server" setting, unless that is set already. Its log (e.g. the SMS codes it "sends")
 * goes to the file named by the "shipin.server.log" setting. Each test class starts from the server's
 * seed data, whatever the classes before it changed.
 */
public class StubServer extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    @Override
    public void testSuiteStarted(Description description) throws Exception {
        if (description.getTestClass() != null) {
            HttpURLConnection reset = (HttpURLConnection) new URL(System.getProperty("shipin.server") + "stub/reset").openConnection();
            reset.setRequestMethod("POST");
            if (reset.getResponseCode() != 200) {
                throw new IllegalStateException("stub server did not reset: " + reset.getResponseCode());
            }
        }
    }

    public static synchronized void start() throws Exception {
        if (System.getProperty("shipin.server") != null) {
            return;
        }
        File script = new File(System.getProperty("shipin.root", ".."), "stubs/server/server.py");
        Process server = new ProcessBuilder("python3", script.getAbsolutePath(), "--port", "0")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String first = out.readLine();
        if (first == null || !first.startsWith("PORT ")) {
            throw new IllegalStateException("stub server did not start: " + first);
        }
        System.setProperty("shipin.server", "http://127.0.0.1:" + first.substring(5).trim() + "/");
        File log = new File("target/stub-server.log").getAbsoluteFile();
        System.setProperty("shipin.server.log", log.getPath());
        PrintWriter logOut = new PrintWriter(new FileWriter(log), true);
        Thread drain = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    logOut.println(line);
                }
            } catch (Exception ignored) {
                // the server has stopped
            }
        });
        drain.setDaemon(true);
        drain.start();
    }
}
