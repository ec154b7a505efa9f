/*
 * Checks what the main screen loads in the background after it is built and where the buttons on
 * its home and mine tabs lead. setUp seeds the router cache and signs in user 10001. Each test
 * builds TabMenuActivity with Home.mainScreen and reads the Intents it starts through
 * Robolectric's shadow. Most tests then build the target activity from the Intent, so that screen
 * must start with those extras without throwing.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.ModifyPasswordActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.mine.MineFragment;
import com.calrovel.live.outroom.search.SearchActivity;
import com.galmeto.base.helper.UserInfoManager;

import jalvario.shipin.app.Installer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** The main screen's background work and the pages its home and mine tabs open. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPathsTest {

    @Before
    public void setUp() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Home.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
    }

    /**
     * The static announcement list is cleared and a vip level of 9 is planted first, so each wait
     * passes only after the screen has loaded the announcements and replaced the level with the
     * server's 0.
     */
    @Test
    public void loadsTheAnnouncementsAndTheNobleLevelAfterTheUserInfo() throws Exception {
        App.listAnnounce.clear();
        UserInfoManager.INSTANCE.getUserInfo().setVip_level("9");
        Home.mainScreen();
        Waits.await(() -> App.listAnnounce.contains("欢迎来到直播间，请文明发言"), "the announcements");
        Waits.await(() -> "0".equals(UserInfoManager.INSTANCE.getUserInfo().getVip_level()), "the noble level");
    }

    @Test
    public void homeButtonsOpenSearchAndRanking() throws Exception {
        TabMenuActivity activity = Home.mainScreen();
        // There is no wait before the lookup, so the home tab must already be resumed right after
        // setup, or find returns null.
        HomeFragment home = Home.find(activity.getSupportFragmentManager().getFragments(), HomeFragment.class);
        // btn_search comes from the test app's own R class, not the library R used for the other
        // ids.
        home.requireView().findViewById(jalvario.shipin.app.R.id.btn_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.requireView().findViewById(R.id.btn_rank).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentTransparentActivtiy.class.getName(), rank.getComponent().getClassName());
        assertEquals("RankingListControlFragment", rank.getStringExtra("FRAGMENTNAME"));
        // Runs the ranking screen through its whole lifecycle from that Intent, so starting and
        // closing it with the RankingListControlFragment extra must not throw.
        Robolectric.buildActivity(FragmentTransparentActivtiy.class, rank).setup().pause().stop().destroy();
    }

    @Test
    public void mineRowsOpenTheirPages() throws Exception {
        TabMenuActivity activity = Home.mainScreen();
        activity.findViewById(R.id.layout_mine).performClick();
        MineFragment mine = Home.find(activity.getSupportFragmentManager().getFragments(), MineFragment.class);
        ViewGroup rows = mine.requireView().findViewById(R.id.llMineOperation);
        // Clears the Intents queued while the screen was built, so each getNextStartedActivity
        // below returns the one that the row just clicked started.
        shadowOf(activity).clearNextStartedActivities();
        rows.getChildAt(0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("EditInfoFragment", edit.getStringExtra("FRAGMENTNAME"));
        Robolectric.buildActivity(FragmentMgrActivity.class, edit).setup();
        rows.getChildAt(1).performClick();
        Intent safe = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), safe.getComponent().getClassName());
        Robolectric.buildActivity(ModifyPasswordActivity.class, safe).setup();
        // Row 2 must start no activity; otherwise its Intent would be the one taken below instead
        // of the arrow's.
        rows.getChildAt(2).performClick();
        mine.requireView().findViewById(R.id.ivArrowRight).performClick();
        Intent center = shadowOf(activity).getNextStartedActivity();
        assertEquals("MineCenterFragment", center.getStringExtra("FRAGMENTNAME"));
        Robolectric.buildActivity(FragmentMgrActivity.class, center).setup();
        // The ring icon switches the main screen to the layout_active tab rather than opening a
        // page.
        mine.requireView().findViewById(R.id.ivRing).performClick();
        assertTrue(activity.findViewById(R.id.layout_active).isSelected());
    }
}
