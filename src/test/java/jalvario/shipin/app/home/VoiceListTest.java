/*
 * Taps the home page's voice tab and checks that the voice-room page fills its list with the
 * audio-card adapter and shows the server's rooms. setUp seeds the router cache and then signs a
 * seeded user in, so the test starts from the main screen of a signed-in user.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.LiveListAudioAdapter;
import com.calrovel.live.outroom.tab.TabTalentFragemnt;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** The home page's voice tab (语音): the server's open voice rooms as cards. */
@RunWith(RobolectricTestRunner.class)
public class VoiceListTest {

    @Before
    public void setUp() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Home.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
    }

    @Test
    public void showsTheServersVoiceRoomsAsCards() throws Exception {
        TabMenuActivity activity = Home.mainScreen();
        HomeFragment home = Home.find(activity.getSupportFragmentManager().getFragments(), HomeFragment.class);
        home.getView().findViewById(R.id.tvVoice).performClick();
        // The page, its adapter and the on-screen text can each arrive after the click. The
        // condition therefore looks the fragment up again on every check and requires all three
        // before the assertions below run.
        Waits.await(() -> {
            TabTalentFragemnt page = Home.find(home.getChildFragmentManager().getFragments(), TabTalentFragemnt.class);
            return page != null && ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter()
                    instanceof LiveListAudioAdapter && Screen.texts(activity).contains("ID: 20002");
        }, "the voice room cards");
        TabTalentFragemnt page = Home.find(home.getChildFragmentManager().getFragments(), TabTalentFragemnt.class);
        LiveListAudioAdapter cards = (LiveListAudioAdapter) ((RecyclerView) page.getView().findViewById(R.id.recyclerview)).getAdapter();
        // The adapter holds three rooms although only one ID was waited for; the text check below
        // then covers another ID and two room titles among them.
        assertEquals(3, cards.getData().size());
        assertTrue(Screen.texts(activity).containsAll(java.util.Arrays.asList("小雨的语音房", "ID: 20001", "密码房")));
    }
}
