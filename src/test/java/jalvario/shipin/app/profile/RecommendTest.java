/*
 * Signs in as user 11001, hosts the recommend fragment in a bare activity and waits for a known
 * moment's sign to appear in the feed adapter's data. It then lays the list out so the follow
 * entry in its header exists, clicks that entry and expects an intent that asks
 * FragmentShowActivity for TabNewFollowFragemnt. It builds that activity from the intent and waits
 * until the rooms adapter holds exactly one room, with room id 10003.
 */
package jalvario.shipin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentShowActivity;
import com.calrovel.live.outroom.tab.LiveListNewGzAdapter;
import com.calrovel.live.outroom.tab.TabNewFollowFragemnt;
import com.calrovel.live.outroom.tab.dynamic.DynamicAdapter;
import com.calrovel.live.outroom.tab.recommend.RecommendFragment;
import com.galmeto.base.bean.DynamicBean;

import jalvario.shipin.app.Installer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** The recommend page: the moments feed under the header; its 关注 entry lists the followed hosts' rooms. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void theFeedShowsAndTheFollowEntryListsTheFollowedHostsRooms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        // 乐迷1 follows 星辰主播, whose room 10003 is live.
        Profile.signIn("11001", "token-11001-f01");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment comes from the factory on its Kotlin companion object, not from a
        // constructor.
        RecommendFragment recommend = RecommendFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
        RecyclerView list = recommend.requireView().findViewById(R.id.recyclerview);
        DynamicAdapter feed = (DynamicAdapter) list.getAdapter();
        // Each feed item is cast to DynamicBean so that its sign field can be matched; the wait
        // ends once any one item carries the expected sign.
        Waits.await(() -> feed.getData().stream().anyMatch(m -> "今晚八点开播，不见不散".equals(((DynamicBean) m).sign)), "the moments feed");

        shadowOf(app).clearNextStartedActivities();
        // A RecyclerView creates its child views only on layout, so measuring and laying it out at
        // 1080 by 2000 is what lets findViewById reach the follow entry.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewById(R.id.ll_attention).performClick();
        // Started activities were cleared just before, so this is the intent from the entry's
        // click.
        Intent follow = shadowOf(app).getNextStartedActivity();
        assertEquals(TabNewFollowFragemnt.class.getName(), follow.getStringExtra(FragmentShowActivity.fragment_ClassName));

        FragmentShowActivity page = Robolectric.buildActivity(FragmentShowActivity.class, follow).setup().get();
        RecyclerView rooms = page.findViewById(R.id.recyclerview);
        // The instanceof check keeps the cast from throwing while the page has no adapter yet or
        // has a different one.
        Waits.await(() -> rooms.getAdapter() instanceof LiveListNewGzAdapter
                && ((LiveListNewGzAdapter) rooms.getAdapter()).getData().size() == 1, "the followed hosts' rooms");
        assertEquals("10003", ((LiveListNewGzAdapter) rooms.getAdapter()).getData().get(0).getAvRoomId());
    }
}
