/*
 * Mounts the recommend switcher fragment in the main screen's tab container and checks that its
 * buttons choose which list is shown. The hot list starts selected; tapping the chat button
 * selects it and brings up a chat-list child fragment whose rooms appear on screen.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertTrue;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.TabChatFragemnt;
import com.calrovel.live.outroom.tab.TabRecommedFragemnt;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** The recommend switcher (no screen of the commit hosts it; shown here over the main screen). */
@RunWith(RobolectricTestRunner.class)
public class RecommendSwitcherTest {

    @Test
    public void buttonsSwapTheListShown() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Home.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        TabMenuActivity activity = Home.mainScreen();
        TabRecommedFragemnt switcher = TabRecommedFragemnt.Companion.newInstance();
        // commitNow attaches the fragment synchronously, so getView() is already non-null when the
        // wait below first checks the hot button.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_tab_content, switcher).commitNow();
        Waits.await(() -> switcher.getView().findViewById(R.id.btnHotList).isSelected(), "the hot list chosen");

        switcher.getView().findViewById(R.id.btnChatList).performClick();
        assertTrue(switcher.getView().findViewById(R.id.btnChatList).isSelected());
        // The chat list holds the "lt" rooms, 阿杰's 10002 among them.
        Waits.await(() -> Home.find(switcher.getChildFragmentManager().getFragments(), TabChatFragemnt.class) != null
                && Screen.texts(activity).contains("阿杰"), "the chat list");
    }
}
