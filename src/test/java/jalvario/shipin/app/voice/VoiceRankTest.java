/*
 * Robolectric tests of the voice room's two rank fragments against the stub server. Each test sets
 * up data or state, hosts the fragment through show, polls with await until the first row is
 * bound, then reads row TextViews through text. The contribution test adds a gift record on the
 * server first. The charm test instead puts a RoomSession on the shared AudioRoomManager singleton
 * and clears it at the end, so the session does not carry over into other tests.
 */
package jalvario.shipin.app.voice;

import static jalvario.shipin.app.Waits.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrinor.asbroom.RoomSession;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.living.R;
import com.quararen.living.fragment.RoomRankAnchorCharmFragment;
import com.quararen.living.fragment.RoomRankListFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;

/** The voice room's rank panels, loaded from the stub server's gift records. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRankTest {

    /**
     * Seeds the router cache before the fragment is added. commitNow runs the add at once, so the
     * fragment's view exists on return and requireView in text does not throw.
     */
    private static Fragment show(Fragment fragment) throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Throws if the fragment has no view yet or the id is not a TextView, so it is only called on
     * a fragment passed through show.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void roomContributionRankShowsTheRoomsTopSender() throws Exception {
        // In room 20001 only its host 小雨 sends gifts: 2 roses of 10 (the seeded gifts were given elsewhere).
        ImTestUsers.post("voice/sendGift", "uid", "10001", "gift_id", "1", "num", "2", "to_uids", "10002", "room_id", "20001");
        // Rank of the room passed as 20001, matching the room_id of the gift posted above.
        Fragment rank = show(RoomRankListFragment.newInstance(RoomRankListFragment.TYPE_SECOND, "20001"));
        // The first row fills only after the load, so the wait on the nickname comes before the
        // asserts. The expected 20 is 2 gifts x 10.
        await(() -> text(rank, R.id.tv_name_one).equals("小雨"), "first place");
        assertEquals("20", text(rank, R.id.tv_content_one));
        // An empty second-place name means no other sender is ranked in this room.
        assertEquals("", text(rank, R.id.tv_name_two));
    }

    @Test
    public void hostCharmRankWithNoEarningsShowsTheHostUnrankedAndTheNoDataTip() throws Exception {
        RoomSession session = new RoomSession();
        session.setRoomId("20001");
        session.setHostUid("10001");
        // Set before show, so the fragment is created while the manager holds this room and host.
        AudioRoomManager.INSTANCE.roomSession(session);
        Fragment rank = show(RoomRankAnchorCharmFragment.Companion.newInstance(RoomRankAnchorCharmFragment.DATE_TYPE_HOUR));
        await(() -> text(rank, R.id.tv_name).equals("小雨"), "the host's own row");
        // The host has no earnings, so her row shows the placeholder instead of a number, and the
        // rank list is hidden.
        assertEquals("- -", text(rank, R.id.tv_num));
        assertEquals(View.GONE, rank.requireView().findViewById(R.id.rv_rank).getVisibility());
        AudioRoomManager.INSTANCE.roomSession(null);
    }
}
