/*
 * Checks the main screen after login: the bottom tabs and the home page's inner tabs, the user
 * info and resource packs it fetches, how it survives being rebuilt, and the IM login joining the
 * voice hall. setUp seeds the router cache and signs in user 10001. The pack tests work on files
 * in the external cache directory and build the screen twice, so the second start shows whether
 * the first one left the state it should. Waits polls for each asynchronous result.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.calrovel.live.R;
import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.TabChatFragemnt;
import com.calrovel.live.outroom.tab.TabTalentFragemnt;
import com.galmeto.base.helper.UserInfoManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/**
 * The main screen after login: its bottom tabs, the home page's tabs, the user info it loads, and
 * its IM login joining the voice hall.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Home.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
    }

    @Test
    public void showsTheTabsAndSwitchesBetweenThem() throws Exception {
        TabMenuActivity activity = Home.mainScreen();
        assertTrue(Screen.texts(activity).containsAll(java.util.Arrays.asList("首页", "动态", "消息", "我的", "关注", "推荐", "语音")));
        assertTrue(activity.findViewById(R.id.layout_home).isSelected());
        HomeFragment home = Home.find(activity.getSupportFragmentManager().getFragments(), HomeFragment.class);
        assertNotNull(home);

        activity.findViewById(R.id.layout_mine).performClick();
        assertTrue(activity.findViewById(R.id.layout_mine).isSelected());
        assertFalse(activity.findViewById(R.id.layout_home).isSelected());
        assertTrue(home.isHidden());

        // Selecting a tab by id from code must mark layout_active as selected, just as the click
        // above marked layout_mine.
        activity.setSelectedMenuPub(R.id.layout_active);
        assertTrue(activity.findViewById(R.id.layout_active).isSelected());

        activity.findViewById(R.id.layout_home).performClick();
        assertFalse(home.isHidden());
        // The home page's second label shows the chat list with the server's "lt" rooms.
        home.getView().findViewById(R.id.tvRecommend).performClick();
        // tvRecommend moves the home pager to page 1. The chat fragment and its rooms load
        // afterwards, so they are awaited rather than asserted.
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.mAbSlidingTabView)).getCurrentItem());
        Waits.await(() -> Home.find(home.getChildFragmentManager().getFragments(), TabChatFragemnt.class) != null
                && Screen.texts(activity).containsAll(java.util.Arrays.asList("星辰主播", "阿杰")), "the chat list");
        // The third label (语音) shows the voice rooms.
        home.getView().findViewById(R.id.tvVoice).performClick();
        Waits.await(() -> Home.find(home.getChildFragmentManager().getFragments(), TabTalentFragemnt.class) != null
                && Screen.texts(activity).contains("小雨的语音房"), "the voice list");
    }

    @Test
    public void loadsTheUsersInfoFromTheServer() throws Exception {
        Home.mainScreen();
        // The nickname is awaited because the user info arrives from the server after the screen
        // is built. The level is read once the nickname shows that the info has landed.
        Waits.await(() -> "小雨".equals(UserInfoManager.INSTANCE.getUserInfo().getNickname()), "the user info");
        assertEquals("5", UserInfoManager.INSTANCE.getUserInfo().getLevel());
    }

    /**
     * The first start downloads gameBee.zip and unzips it to gameBee/index.html. Both files are
     * then deleted, and the second start must not fetch the pack again. So the app has to remember
     * the pack it already installed rather than look for its files.
     */
    @Test
    public void downloadsAndUnzipsTheNewerResourcePackOnceAndNotOnTheNextStart() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File page = new File(cache, "gameBee/index.html");
        Home.mainScreen();
        Waits.await(page::exists, "the bee pack unzipped");
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("小蜜蜂"));

        assertTrue(page.delete() && new File(cache, "gameBee.zip").delete());
        TabMenuActivity next = Home.mainScreen();
        Waits.await(() -> next.getViewModel().getResourcesLiveData().getValue() != null, "the packs' versions");
        // A fixed pause and an idle of the main looper give any download triggered by the versions
        // a chance to run, because nothing signals that a download did not happen.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(cache, "gameBee.zip").exists() || page.exists());
    }

    /** A pack whose download fails (here it can't be saved) is fetched again on the next start. */
    @Test
    public void aFailedPackDownloadIsTriedAgainOnTheNextStart() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File zip = new File(cache, "gameBee.zip");
        // A directory made at the zip's path stops the download from being saved as a file, so the
        // pack fails on the first start.
        assertTrue(zip.mkdirs());
        TabMenuActivity first = Home.mainScreen();
        Waits.await(() -> first.getViewModel().getResourcesLiveData().getValue() != null, "the packs' versions");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // With the blocking directory gone, the second start must fetch the pack again and unzip
        // it, because the first one never saved it.
        assertTrue(zip.delete());
        Home.mainScreen();
        Waits.await(new File(cache, "gameBee/index.html")::exists, "the bee pack unzipped");
    }

    /** The screen the system rebuilds (a turn of the phone) keeps one page of each kind, one shown. */
    @Test
    public void aRebuiltScreenKeepsOnePageOfEach() {
        org.robolectric.android.controller.ActivityController<TabMenuActivity> screen =
                org.robolectric.Robolectric.buildActivity(TabMenuActivity.class).setup();
        screen.get().findViewById(R.id.layout_mine).performClick();
        screen.recreate();
        int pages = 0;
        int shown = 0;
        for (androidx.fragment.app.Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            // Counts only fragments hosted in the tab content container. After recreate, 3 pages
            // with exactly 1 shown means the restored pages were reused rather than added again.
            if (page.getId() == R.id.fl_tab_content) {
                pages++;
                shown += page.isHidden() ? 0 : 1;
            }
        }
        assertEquals(3, pages);
        assertEquals(1, shown);
        // After the rebuild the home tab is selected again, even though mine was chosen before.
        assertTrue(screen.get().findViewById(R.id.layout_home).isSelected());
    }

    @Test
    public void theImLoginJoinsTheVoiceHall() throws Exception {
        // The test user logs in to IM before the screen starts. The wait then retries sending to
        // the voice hall group until the server answers code 200, which happens once the screen's
        // login has joined it.
        ImTestUsers.login(10001);
        org.robolectric.android.controller.ActivityController<TabMenuActivity> screen =
                org.robolectric.Robolectric.buildActivity(TabMenuActivity.class).setup();
        // a member of the voice hall (EnvironmentConfig.IMSDK_VOICE_BIGGROUDID) may speak in it
        Waits.await(() -> {
            try {
                return ImTestUsers.post("im/send", "userID", "im_10001", "groupID", "@TGS#voiceBigGroup",
                        "text", "大家好").getInt("code") == 200;
            } catch (Exception e) {
                // Checked exceptions from the post are wrapped because the lambda can't throw
                // them.
                throw new AssertionError(e);
            }
        }, "the voice hall");
        screen.pause().stop().destroy();
    }
}
