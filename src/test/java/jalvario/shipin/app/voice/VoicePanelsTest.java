/*
 * Tests two room views on their own inside a bare FragmentActivity: the H5 game panel and the
 * station seat row. The game test loads a page, checks which URLs stay inside the WebView, and
 * checks that a hidden panel reshows without loading a second game. The seat test feeds four users
 * and taps a seat to read the reported position. The hostScreen field and the AudioRoomManager
 * session are the state that leave tears down.
 */
package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.UserInfo;
import com.quararen.living.R;
import com.quararen.living.view.ChatHtmlGameView;
import com.quararen.living.view.MicForStationView;
import com.quararen.living.callback.MicClickListener;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import jalvario.shipin.app.Installer;

/** The voice room's H5 game panel and station seats. */
@RunWith(RobolectricTestRunner.class)
public class VoicePanelsTest {
    /**
     * Set by host() and destroyed in leave; it stays null in a test that never builds a host.
     */
    private ActivityController<FragmentActivity> hostScreen;

    /** The user has agreed to the terms: the app starts its SDKs (Fresco for the seats' pictures). */
    @org.junit.Before
    public void agreed() {
        // SDK start-up runs only while Fresco is uninitialised, so a later test in the same
        // process skips it.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
    }

    @After
    public void leave() {
        // the room's view models a page made in it are cleared with it, as when a room screen closes
        if (hostScreen != null) {
            hostScreen.pause().stop().destroy();
        }
        // Clears any room session so the next test starts outside a room.
        AudioRoomManager.INSTANCE.roomSession(null);
    }

    private FragmentActivity host() {
        hostScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        return hostScreen.get();
    }

    @Test
    public void aGameLoadsOnceAndReopensWithoutReloading() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        FragmentActivity host = host();
        ChatHtmlGameView game = new ChatHtmlGameView(host, null);
        host.setContentView(game);
        // The WebView is the first child of the panel's root container, and it is inspected
        // through its Robolectric shadow.
        WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.llWebViewRoot)).getChildAt(0);
        game.loadGame("http://127.0.0.1/game/egg", 7);
        // The loading dialog stays up until a page finishes, which no page here does.
        com.galmeto.base.widget.LoadingDialog.getInstance().cancelLoadingDialog();
        // The test expects "?app=1" to be appended to the game's URL before loading.
        assertEquals("http://127.0.0.1/game/egg?app=1", shadowOf(web).getLastLoadedUrl());
        // Only the game's own site stays in the view, with its bridge; another opens in the browser.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/game/egg/rule"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/page"));
        // With the panel hidden, a second loadGame call for another game only shows the panel
        // again; the last loaded URL remains the first game's.
        game.setVisibility(android.view.View.GONE);
        game.loadGame("http://127.0.0.1/game/other", 7);
        assertTrue(game.isShowing());
        assertEquals("http://127.0.0.1/game/egg?app=1", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Seat users carry an empty seat frame; a uid of 0 with an empty nickname is used for the free
     * seats below.
     */
    private static UserInfo seat(int uid, String nickname) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNickname(nickname);
        user.setSeat_frame("");
        return user;
    }

    @Test
    public void theStationSeatsShowTheirUsersAndATapReportsTheSeat() throws Exception {
        FragmentActivity host = host();
        MicForStationView station = new MicForStationView(host);
        host.setContentView(station);
        ArrayList<UserInfo> seats = new ArrayList<>();
        seats.add(seat(10001, "小雨"));
        seats.add(seat(10002, "阿杰"));
        seats.add(seat(0, ""));
        seats.add(seat(0, ""));
        station.setData(seats);
        assertEquals("阿杰", ((TextView) station.findViewById(R.id.mic_2_text)).getText().toString());
        // With the last two of the four entries at uid 0, the view reports an empty guest seat.
        assertTrue(station.hasEmptyGuestSeat());
        int[] tapped = {-1};
        station.setMicClickListener(new MicClickListener() {
            @Override
            public void onMicClick(android.view.View view, UserInfo userInfo, int position) {
                tapped[0] = position;
            }
        });
        // Tapping the third seat's layout reports position 2, a zero-based index.
        station.findViewById(R.id.mic_3_layout).performClick();
        assertEquals(2, tapped[0]);
    }
}
