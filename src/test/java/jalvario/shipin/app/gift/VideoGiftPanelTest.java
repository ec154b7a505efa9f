/*
 * Sends gifts from the video room's gift panel, using viewers with the tests' own accounts, and
 * checks the screen, the server's coin balance and another viewer in the room. enter passes the
 * viewer's real-name check and enters room 12101 or 10003. openPanel taps the gift button and
 * waits for the panel with its first gift page laid out, pick clicks a gift by name in that page,
 * and myCoin reads the server's balance. Each test ends through leave, which closes the room and
 * tears the activity down. All waits advance the looper's clock a frame at a time, since the
 * panel, the lane and the lines animate.
 */
package jalvario.shipin.app.gift;

import static jalvario.shipin.app.Waits.awaitFrames;
import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.ViewerRoomSteps;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.StartReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The video room's gift panel, opened from the bottom bar's gift button: in room 12101 (host
 * 粉丝团主播 12101, whom no ranking test counts) a rose costs the sender ten coins on the server and on screen, plays on the room's
 * gift lane and gift lines and reaches another viewer through the room's IM group; too few coins
 * lead to the recharge page, which the server serves unpaid, and buy nothing (room 10003). The senders 11010 (100 coins) and 11011 (none; his real name checked already, so the check earns him no coins) are
 * these tests' own.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGiftPanelTest {

    @Test
    public void aRoseSentToTheHostCostsTenCoinsAndReachesTheRoom() throws Exception {
        // 阿杰 (10002) watches room 12101 too
        post("live/enterroom", "uid", "10002", "rid", "12101", "secret", "");
        // 10002 is entered in the room and joined to its IM group so the gift message reaches it;
        // the poll just after comes before any gift is sent.
        post("im/group/join", "userID", "im_10002", "groupID", "im_12101");
        post("im/poll", "userID", "im_10002");
        ActivityController<ViewerLiveActivity> room = enter("11010", true);
        // The balance is read after entering, so the checks below compare against this test's
        // start.
        int before = myCoin("11010");
        GiftFragmentDialog panel = openPanel(room);
        TextView coins = panel.getView().findViewById(R.id.strCoins);
        // The panel shows the server's balance once it has loaded.
        awaitFrames(() -> coins.getText().toString().equals(String.valueOf(before)), "the coins from the server");

        pick(panel, "玫瑰");
        panel.getView().findViewById(R.id.btnSendGift).performClick();

        // A rose costs 10, so 100 coins read 90 after sending, on screen and on the server.
        awaitFrames(() -> coins.getText().toString().equals(String.valueOf(before - 10)), "the coins after sending");
        assertEquals(before - 10, myCoin("11010"));
        View lane = room.get().findViewById(R.id.rlGiftRoot);
        awaitFrames(() -> lane.getVisibility() == View.VISIBLE, "the gift lane");
        assertEquals("送给 粉丝团主播", ((TextView) room.get().findViewById(R.id.mtvGiftName)).getText().toString());
        // This is the gift's first send, so the lane's count is 1.
        assertEquals("1", ((TextView) ((ViewGroup) room.get().findViewById(R.id.gllGiftNumRoot)).getChildAt(0)).getText().toString());
        awaitFrames(() -> Screen.texts(room.get()).stream().anyMatch(t -> t.contains("乐迷10 送给 粉丝团主播 玫瑰 x1")), "the gift line");
        // BooleanSupplier can't throw a checked exception, so a failed poll is rethrown as an
        // AssertionError; each round polls again until a message with action 257 and the gift's
        // name arrives.
        awaitFrames(() -> {
            try {
                String got = post("im/poll", "userID", "im_10002").toString();
                return got.contains("257") && got.contains("玫瑰");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "阿杰 receiving the gift message");
        leave(room);
        // Takes 10002 out of the room on the server.
        post("live/outRoom", "uid", "10002", "rid", "12101");
    }

    @Test
    public void tooFewCoinsOfferTheRechargePageAndBuyNothing() throws Exception {
        // the web host of the host config, as the start applies it
        new AppConfig(Waits.await(ReposityManager.getInstance().getReposity(StartReposity.class)
                .getHostConfig(EnvironmentConfig.HOST_CONFIG)).data);
        assertEquals(System.getProperty("shipin.server") + "func/recharge", AppConfig.payPal);
        // 11011 has no coins, so any gift costs more than the balance.
        ActivityController<ViewerLiveActivity> room = enter("11011", false);
        GiftFragmentDialog panel = openPanel(room);
        pick(panel, "玫瑰");
        panel.getView().findViewById(R.id.btnSendGift).performClick();
        awaitFrames(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the low-balance prompt");
        // Confirming the prompt starts the recharge page.
        Screen.clickDialogView(R.id.tvSure);

        Intent page = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page's address carries the sender's uid.
        assertTrue(((WebTransportModel) page.getSerializableExtra("msgBanner")).url.contains("/func/recharge?uid=11011"));
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, page).setup();
        // The web view is the first child of the page's container and loads nothing under
        // Robolectric, so its last URL is fetched over HTTP.
        String url = shadowOf((WebView) ((ViewGroup) web.get().findViewById(R.id.layou)).getChildAt(0)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("未支付"));
        }
        web.pause().stop().destroy();
        // Nothing was bought, so the balance stays 0.
        assertEquals(0, myCoin("11011"));
        leave(room);
    }

    /** uid in room 12101 (below the hot list's cards) or 10003. */
    private static ActivityController<ViewerLiveActivity> enter(String uid, boolean room12101) throws Exception {
        // Token and sig add f and the uid's digits after the third to the uid: for 11010 the
        // suffix is f10.
        String token = "token-" + uid + "-f" + uid.substring(3), sig = "sig-" + uid + "-f" + uid.substring(3);
        GiftTestSupport.passRealName(token);
        return room12101 ? ViewerRoomSteps.enterRoomBelow(uid, token, sig, 1) : ViewerRoomSteps.enterRoom(uid, token, sig, 0);
    }

    /** Taps the bottom bar's gift button: the panel, its lucky page laid out. */
    private static GiftFragmentDialog openPanel(ActivityController<ViewerLiveActivity> room) throws Exception {
        room.get().viewerLiveFragment.getView().findViewById(R.id.btnGift).performClick();
        GiftFragmentDialog[] panel = {null};
        // The panel is looked up on each round and kept in a one-element array for the return; it
        // counts as open only once its view exists and its first gift page has rows.
        awaitFrames(() -> (panel[0] = ViewerRoomSteps.shown(room.get().getSupportFragmentManager(), GiftFragmentDialog.class)) != null
                && panel[0].getView() != null && grid(panel[0]) != null && grid(panel[0]).getChildCount() > 0, "the gift panel");
        // The panel's view must be hosted in the room's gift frame.
        assertEquals(R.id.giftContentFrame, ((View) panel[0].getView().getParent()).getId());
        return panel[0];
    }

    private static RecyclerView grid(GiftFragmentDialog panel) {
        // The first child fragment is the first gift page, and its view is the grid; returning
        // null before any page is added lets the wait in openPanel keep polling.
        return panel.getChildFragmentManager().getFragments().isEmpty() ? null
                : (RecyclerView) panel.getChildFragmentManager().getFragments().get(0).getView();
    }

    private static void pick(GiftFragmentDialog panel, String name) {
        RecyclerView grid = grid(panel);
        // Only rows currently laid out are scanned; each row's second child holds the gift's name.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) grid.getChildAt(i);
            if (((TextView) item.getChildAt(1)).getText().toString().equals(name)) {
                item.performClick();
                return;
            }
        }
        // Reached when no laid-out row carries the name.
        throw new AssertionError("no gift " + name);
    }

    private static void leave(ActivityController<ViewerLiveActivity> room) {
        // The room is closed through its own button before the lifecycle is ended.
        room.get().findViewById(R.id.ivCloseRoom).performClick();
        room.pause().stop().destroy();
    }

    private static int myCoin(String uid) throws Exception {
        // coin_ramin is the server's field for the remaining coins.
        return post("live/myCoin", "uid", uid).getJSONObject("data").getInt("coin_ramin");
    }
}
