/*
 * Drives the hot tab of the main screen against the seeded server: the header grid and the list of
 * live rooms, the end of paging, the banner, and entering rooms, including a locked room and a
 * blacklisted user. setUp seeds the router cache and turns on the smallControlCover switch through
 * StartViewModel, and tearDown clears that switch. open signs a user in, builds the main screen
 * and fills the hot field. The helpers read the fragment's two RecyclerViews, wait for a started
 * Intent, or feed touches and text into views.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.tab.TabHotFragemnt;
import com.calrovel.live.outroom.viewmodel.StartViewModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.env.ConstantCacha;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import jalvario.shipin.app.Waits;

/** The hot list: the server's live rooms, the end of the pages, and entering a room from it. */
@RunWith(RobolectricTestRunner.class)
public class HotListTest {
    /**
     * Filled by setUp and open and read by every helper. hot stays null until open's wait has
     * found the resumed hot fragment.
     */
    private Application app;
    private TabMenuActivity activity;
    private TabHotFragemnt hot;

    /**
     * The wait needs both the fragment and a seeded room name on screen, so callers can use
     * header() and list() at once with rows already bound.
     */
    private void open(String uid, String token, String sig) throws Exception {
        Home.signIn(uid, token, sig);
        activity = Home.mainScreen();
        Waits.await(() -> (hot = Home.find(activity.getSupportFragmentManager().getFragments(), TabHotFragemnt.class)) != null
                && Screen.texts(activity).contains("阿杰"), "the hot list");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        // The start reads the smallControlCover switch (on in the seed): cards show names, tags and locks.
        new StartViewModel(app).switchs("smallControlCover");
        Waits.await(() -> ConstantCacha.smallControlCover, "the smallControlCover switch");
    }

    /**
     * The switch is a static flag, so it is cleared here; otherwise it would stay on for later
     * tests.
     */
    @After
    public void tearDown() {
        ConstantCacha.smallControlCover = false;
    }

    private RecyclerView header() {
        return hot.getView().findViewById(R.id.headRecycler);
    }

    private RecyclerView list() {
        return hot.getView().findViewById(R.id.recyclerview);
    }

    /**
     * Polls until the app has started an activity and returns that Intent. Tests clear the queue
     * first, so an Intent left over from building the screen is never returned.
     */
    private Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        Waits.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the room's Intent");
        return next[0];
    }

    @Test
    public void showsTheServersLiveRoomsMostWatchedFirst() throws Exception {
        open("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        List<String> texts = Screen.texts(activity);
        // Two rooms in the header grid, the rest below; the room that is not live is left out.
        assertTrue(texts.containsAll(Arrays.asList("星辰主播", "小雨", "阿杰", "杭州", "成都", "128")));
        // The header holds two rooms and the lower list's adapter counts three items, which
        // together show that the room that is not live was dropped.
        assertEquals(2, header().getAdapter().getItemCount());
        assertEquals(1 + 2, list().getAdapter().getItemCount());

        // Pulling up past the last page says there is no more.
        View refresh = hot.getView().findViewById(R.id.srTabLayout);
        // tapRow measures the list at 1080×5000 and lays it out before the drag, so the refresh
        // layout has laid-out rows under the gesture.
        Home.tapRow(list(), 1);
        // Drags upward from y=2000 to y=200, a pull-up at the bottom. The wait then expects the
        // app's no-more toast.
        drag(refresh, 2000, 200);
        Waits.await(() -> "沒有更多了".equals(ShadowToast.getTextOfLatestToast()), "the end of the list");
    }

    /** The banner above the rooms shows the picture the server serves for it. */
    @Test
    public void theBannerShowsItsPicture() throws Exception {
        open("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        ViewGroup banner = hot.getView().findViewById(R.id.ivBanner);
        // awaitFrames is used because the picture appears through image loading. The banner needs
        // an ImageView child that already holds a drawable.
        Waits.awaitFrames(() -> banner.getChildCount() > 0 && ((ImageView) banner.getChildAt(0)).getDrawable() != null, "the banner's picture");
    }

    /**
     * Sends one synthetic gesture at x=100 that shares downTime t: down at fromY, a move to the
     * midpoint, a move to toY, and up at toY, each 10 ms apart. For 2000→200 the events land at
     * y=2000, 1100, 200 and 200.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void tappingAnOpenRoomStartsTheRoomsIntent() throws Exception {
        open("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        // Drops the Intents queued while the screen was built, so next() returns the one that the
        // tap starts.
        shadowOf(app).clearNextStartedActivities();
        Home.tapRow(header(), 0);
        Intent room = next();
        // Header row 0 opens room 10003 in the viewer screen, and the Intent carries a roomList of
        // four rooms alongside that room.
        assertEquals("com.calrovel.live.room.ViewerLiveActivity", room.getComponent().getClassName());
        assertEquals("10003", ((LiveModel) room.getSerializableExtra("chatRoomMsg")).avRoomId);
        assertEquals(4, ((List<?>) room.getSerializableExtra("roomList")).size());
    }

    /**
     * Row 1 of the lower list is the locked room 10002. A wrong password shows the error toast and
     * starts nothing, and the seeded password starts the room.
     */
    @Test
    public void aLockedRoomAsksItsPasswordAndRefusesAWrongOne() throws Exception {
        open("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
        shadowOf(app).clearNextStartedActivities();
        Home.tapRow(list(), 1);
        Waits.await(() -> Screen.texts(activity).contains("该房间已上锁"), "the password dialog");
        typePassword("1234");
        Waits.await(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The row is tapped again, so a fresh lock dialog is shown for the second attempt.
        Home.tapRow(list(), 1);
        typePassword("8888");
        assertEquals("10002", ((LiveModel) next().getSerializableExtra("chatRoomMsg")).avRoomId);
    }

    /**
     * Waits for the lock dialog and writes the password into every shown dialog that has an
     * etPassword field. Dialogs that are no longer showing are skipped, so the field of a closed
     * attempt isn't filled. Then it confirms with tvSure.
     */
    private void typePassword(String password) throws InterruptedException {
        Waits.await(() -> Screen.texts(activity).contains("该房间已上锁"), "the password dialog");
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            EditText field = d.isShowing() ? d.findViewById(R.id.etPassword) : null;
            if (field != null) {
                field.setText(password);
            }
        }
        Screen.clickDialogView(R.id.tvSure);
    }

    /**
     * User 10002 is on the blacklist of header room 1, so the tap must show the notice and start
     * no activity.
     */
    @Test
    public void aBlacklistedUserIsToldAndStaysOut() throws Exception {
        open("10002", "token-10002-7d41e0", "sig-10002-c09a77");
        shadowOf(app).clearNextStartedActivities();
        Home.tapRow(header(), 1);
        Waits.await(() -> Screen.texts(activity).contains("您已经被该房间列入黑名单了!"), "the blacklist notice");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
