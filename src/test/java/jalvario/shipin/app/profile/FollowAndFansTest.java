/*
 * Checks, as signed-in user 10001, the follow and fans page of host 10003: first the header, then
 * the fans tab loading one page at a time. The activity gets the host's uid in the "userinfo"
 * extra. The test waits for the header text, then for the view model's follow list before it
 * switches tabs, and reads the first ten fans from the list's adapter. It then scrolls to the last
 * row and drags the refresh layout upward, which should bring the adapter to twelve fans.
 */
package jalvario.shipin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.follow.FollowAndFansAdapter;
import com.calrovel.live.outroom.follow.FollowAndFansActivity;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** A host's follow and fans page: the header from the home page, the fans list a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFansTest {

    @Test
    public void theFansListPagesOnAPullUp() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Profile.signIn("10001", "token-10001-a3f9c2");
        // The "userinfo" extra carries the uid of the profile's owner as a string, so the lists
        // shown are those of 10003, not of the signed-in user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity.class).putExtra("userinfo", "10003");
        FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The adapter is read once, before any data arrives, and the later waits read its live
        // data, so they rely on the list keeping this same adapter.
        FollowAndFansAdapter adapter = (FollowAndFansAdapter) list.getAdapter();
        Waits.await(() -> Screen.texts(page).contains("星辰主播"), "the header");
        assertTrue(Screen.texts(page).contains("12"));

        // The follow tab's list arrives first; then the fans tab.
        Waits.await(() -> page.viewModel.getGetFollowList().getValue() != null, "the follow list");
        // The tab is clicked only after the follow list has a value, so the next change to the
        // adapter comes from the fans tab.
        page.findViewById(R.id.tab_2).performClick();
        Waits.await(() -> adapter.getData().size() == 10, "the first page of fans");
        // The first page's order is fixed by the server, and uid 11012 sits at index 0.
        assertEquals("11012", adapter.getData().get(0).getUid());

        // Scrolling to the last item and then waiting until the list can no longer scroll down
        // puts the list at its end before the pull.
        list.scrollToPosition(adapter.getItemCount() - 1);
        Waits.await(() -> !list.canScrollVertically(1), "the end of the page");
        View refresh = page.findViewById(R.id.srFollowFans);
        // Dragging from y=400 to y=50 is an upward pull across the refresh layout, sent as down,
        // move, move and up events.
        Profile.drag(refresh, 400, 50);
        // The second page adds two fans, so 10 + 2 = 12 rows, and the last of them sits at index
        // 11.
        Waits.await(() -> adapter.getData().size() == 12, "the second page of fans");
        assertEquals("11001", adapter.getData().get(11).getUid());
    }
}
