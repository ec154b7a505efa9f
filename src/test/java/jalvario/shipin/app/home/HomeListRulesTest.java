/*
 * Checks the rules the home lists rest on, both straight against the test server and through the
 * screens: how the livelist endpoint pages and filters rooms, that review mode shrinks the hot
 * header, and that a user who never recharged is offered the first charge. setUp stores user 10001
 * as signed in for every test, and tearDown puts back the review-mode preference and the static
 * isXBCharge flag that the tests change. Server calls go to the base address in the shipin.server
 * system property, and screen steps poll with Waits until the asynchronous loads have landed.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.LaunchActivity;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.FirstChargePayWebDialog;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.ConstantCacha;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quararen.ut.SpUtil;

import jalvario.shipin.app.Installer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** The rules the home lists rest on: list kinds and pages, the review-mode list, the first-charge gate. */
@RunWith(RobolectricTestRunner.class)
public class HomeListRulesTest {

    /**
     * Seeds the router cache, then stores user 10001 as signed in, so each test runs as that user
     * unless it signs in again itself.
     */
    @Before
    public void setUp() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Home.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
    }

    /**
     * Turns review mode off in the config store and clears the static charge flag, so a later test
     * starts with the normal lists and no first-charge gate.
     */
    @After
    public void tearDown() {
        SpUtil.get(SPConstant.Config.INSTANCE.getSpName()).put("livelist_for_examine", false);
        ConstantCacha.isXBCharge = false;
    }

    /**
     * Sends form-encoded fields as a POST to the server base plus path and parses the reply body
     * as one JSON object, so path is relative and carries no host. An error status makes
     * getInputStream throw, which fails the calling test.
     */
    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written before the input stream is opened, because reading the response is
        // what sends the request and ends the writable phase.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply is read as UTF-8 text before Gson parses it, so the body must be a
        // single JSON object.
        try (InputStream in = c.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /**
     * With limit=1 the lt list shows its paging. Page cpi=1 holds room 10003 and npi=2 points to
     * the next page, and page cpi=2 holds room 10002 with npi=-1, which marks the last page. So
     * the list holds exactly these two rooms, 10003 first.
     */
    @Test
    public void listsHoldTheirKindOfLiveRoomsInPages() throws Exception {
        JsonObject first = post("live/livelist", "uid=10001&posi=lt&limit=1&iscryptshow=2&cpi=1");
        assertEquals("10003", first.getAsJsonArray("data").get(0).getAsJsonObject().get("avRoomId").getAsString());
        assertEquals(2, first.get("npi").getAsInt());
        JsonObject last = post("live/livelist", "uid=10001&posi=lt&limit=1&iscryptshow=2&cpi=2");
        assertEquals("10002", last.getAsJsonArray("data").get(0).getAsJsonObject().get("avRoomId").getAsString());
        assertEquals(-1, last.get("npi").getAsInt());
        // A room that is not live is in no list.
        assertEquals(1, post("live/livelist", "uid=10001&posi=xx&limit=20&iscryptshow=2&cpi=1").getAsJsonArray("data").size());
    }

    /**
     * With livelist_for_examine set, the hot header must hold exactly one entry, against the two
     * it shows normally. The wait only needs the header to be non-empty, and the assert then pins
     * the count.
     */
    @Test
    public void reviewModeShowsTheSmallAnchorsList() throws Exception {
        SpUtil.get(SPConstant.Config.INSTANCE.getSpName()).put("livelist_for_examine", true);
        TabMenuActivity activity = Home.mainScreen();
        TabHotFragemnt[] hot = new TabHotFragemnt[1];
        // hot is a one-element array so the lambda can keep the fragment it finds. The lookup runs
        // again on each poll because the fragment and its adapter are filled asynchronously.
        Waits.await(() -> (hot[0] = Home.find(activity.getSupportFragmentManager().getFragments(), TabHotFragemnt.class)) != null
                && ((RecyclerView) hot[0].getView().findViewById(R.id.headRecycler)).getAdapter().getItemCount() > 0, "the hot list");
        RecyclerView header = hot[0].getView().findViewById(R.id.headRecycler);
        assertEquals(1, header.getAdapter().getItemCount());
    }

    /**
     * Flow: store user 10002, run the launch screen, catch the Intent it starts, build the main
     * screen from that Intent, tap the first top room, accept the first-charge offer, and fetch
     * the page that the pay dialog's web view loaded.
     */
    @Test
    public void aUserWhoNeverPaidIsOfferedTheFirstChargeBeforeTheTopRoomsAndItsPayPageAnswersUnpaid() throws Exception {
        // 10002 (never recharged) is stored; the start reads the switches, hotTopLock among them.
        Application app = RuntimeEnvironment.getApplication();
        // Set before the launch screen starts, so that screen reads the value when it starts.
        SharedPreferencesTool.putValue(app, "cleannet", "cleannetread", true);
        Home.signIn("10002", "token-10002-7d41e0", "sig-10002-c09a77");
        // Starts true so the wait below can see it turn false, which is the sign that the launch
        // flow has finished reading the switches.
        ConstantCacha.isReCharge = true;
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent[] next = {null};
        // getNextStartedActivity removes the Intent from the queue, so the lambda keeps the first
        // non-null one in next[0] instead of polling again and losing it. The wait ends only when
        // the Intent is held, isXBCharge is on and isReCharge is off.
        Waits.awaitFrames(() -> (next[0] = next[0] != null ? next[0] : shadowOf(app).getNextStartedActivity()) != null
                && ConstantCacha.isXBCharge && !ConstantCacha.isReCharge, "the main screen and the switches");
        assertEquals(TabMenuActivity.class.getName(), next[0].getComponent().getClassName());
        // The main screen is built from the captured Intent, so it gets whatever extras the launch
        // screen put into it.
        TabMenuActivity activity = Robolectric.buildActivity(TabMenuActivity.class, next[0]).setup().get();
        TabHotFragemnt[] hot = new TabHotFragemnt[1];
        // The wait needs both header rooms before the tap, so row 0 exists when tapRow lays the
        // list out.
        Waits.await(() -> (hot[0] = Home.find(activity.getSupportFragmentManager().getFragments(), TabHotFragemnt.class)) != null
                && ((RecyclerView) hot[0].getView().findViewById(R.id.headRecycler)).getAdapter().getItemCount() == 2, "the hot list");
        // For a user who never paid, with isXBCharge on, tapping a top room must show the
        // first-charge dialog in the hot fragment's child manager instead of entering the room.
        Home.tapRow(hot[0].getView().findViewById(R.id.headRecycler), 0);
        Waits.await(() -> hot[0].getChildFragmentManager().findFragmentByTag("firstChargeDialog") instanceof FirstChargeDialog, "the offer");
        hot[0].getChildFragmentManager().findFragmentByTag("firstChargeDialog").getView().findViewById(R.id.btnBuy).performClick();
        FirstChargePayWebDialog[] pay = {null};
        // The wait also needs mWebView to be set, because the next step reads the URL that this
        // web view loaded.
        Waits.await(() -> (pay[0] = (FirstChargePayWebDialog) activity.getSupportFragmentManager().findFragmentByTag("FirstChargePayWebDialog")) != null
                && pay[0].mWebView != null, "the pay page");
        // Fetches the last URL the web view loaded and checks the page text: it must name the
        // first-charge pack and report the order as unpaid.
        try (InputStream in = new URL(shadowOf(pay[0].mWebView).getLastLoadedUrl()).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("首充礼包") && page.contains("未支付"));
        }
    }
}
