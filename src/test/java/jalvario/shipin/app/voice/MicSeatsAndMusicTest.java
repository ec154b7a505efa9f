/*
 * Tests two voice-room widgets on their own, hosted in a bare FragmentActivity: the MicView seat
 * grid, and the music play list adapter with its MusicManager. The seat test puts a RoomSession
 * into AudioRoomManager first, feeds in eight UserInfo entries, and checks each seat's label, the
 * empty-seat check, the uid lookup and the click callback. The music test lays the RecyclerView
 * out by hand after each change, because rows are only created and rebound on layout. The setup
 * guard initialises the SDKs at most once per process, and the teardown clears the singleton's
 * session so it does not carry into later tests.
 */
package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrinor.asbroom.RoomSession;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.MusicBean;
import com.quararen.base.been.UserInfo;
import com.quararen.living.R;
import com.quararen.living.adapter.MusicDialogItemAdapter;
import com.quararen.living.music.MusicManager;
import com.quararen.living.view.MicView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The voice room's 8-seat mic area and its music play list. */
@RunWith(RobolectricTestRunner.class)
public class MicSeatsAndMusicTest {

    @Before
    public void agreed() {
        // initSDKOnMainProcess runs only when Fresco is not yet initialised, so later tests in the
        // same process skip it.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
    }

    @After
    public void leave() {
        // AudioRoomManager is a process-wide singleton; without this reset, the seat test's
        // session would still be set for whatever test runs next.
        AudioRoomManager.INSTANCE.roomSession(null);
    }

    /**
     * Measures and lays the view out at exactly 600x1000 pixels. A RecyclerView creates and
     * rebinds its rows only during layout, so this runs after each data change and before any
     * child is read.
     */
    private static void relayout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 1000);
    }

    /**
     * Builds one seat entry: type is the seat number and uid is the occupant. A positive uid gets
     * an avatar URL; 0 and -1 get an empty one. The test below uses 0 for a vacant seat and -1 for
     * the seat whose label differs from the vacant ones.
     */
    private static UserInfo seat(int type, int uid, String name) {
        UserInfo u = new UserInfo();
        u.setType(type);
        u.setUid(uid);
        u.setNickname(name);
        u.setAvatar(uid > 0 ? "http://127.0.0.1/a.png" : "");
        u.setSeat_frame("");
        return u;
    }

    @Test
    public void theSeatsShowWhoIsOnMicAndATapReportsThatSeat() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        RoomSession session = new RoomSession();
        session.setRoomId("20001");
        AudioRoomManager.INSTANCE.roomSession(session);
        MicView mics = new MicView(c.get());
        c.get().setContentView(mics);
        ArrayList<UserInfo> list = new ArrayList<>();
        // For seats 1 to 8: seat 3 gets uid 10002 with a name, seat 5 gets uid -1, and the rest
        // get uid 0 with no name.
        for (int i = 1; i <= 8; i++) list.add(seat(i, i == 3 ? 10002 : (i == 5 ? -1 : 0), i == 3 ? "Alice" : ""));
        mics.setData(list);
        // A one-element array lets the lambda record the tapped user, since a local variable
        // captured by a lambda must be effectively final.
        UserInfo[] tapped = new UserInfo[1];
        mics.setMicClickListener((view, user, position) -> tapped[0] = user);
        // Runs the main-looper work posted by setData, so the labels are filled in before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Alice", ((TextView) mics.findViewById(R.id.mic_3_text)).getText().toString());
        assertEquals("虚位以待", ((TextView) mics.findViewById(R.id.mic_1_text)).getText().toString());
        assertEquals("锁麦中", ((TextView) mics.findViewById(R.id.mic_5_text)).getText().toString());
        // True because six seats still hold uid 0.
        assertTrue(mics.hasEmptyMic());
        // The uid lookup returns seat 3's icon view, the very view whose id is mic_3_icon, not a
        // copy.
        assertSame(mics.findViewById(R.id.mic_3_icon), mics.getViewByUid(10002));

        // Clicking the seat's layout passes that seat's UserInfo to the listener set above.
        mics.findViewById(R.id.mic_3_layout).performClick();
        assertEquals(10002, tapped[0].getUid());

        // Alice leaves: her seat is free again.
        mics.replaceWithVacancy(list.get(2));
        assertEquals("虚位以待", ((TextView) mics.findViewById(R.id.mic_3_text)).getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void tappingATrackPlaysItThenPausesItAndDeleteTakesItOffTheList() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        ArrayList<MusicBean> tracks = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            MusicBean b = new MusicBean();
            // Two tracks with ids 1 and 2, so clicking the second row, child index 1, must make
            // track 2 the playing one.
            b.setId(i);
            b.setName("Song " + i);
            b.setSinger("Singer");
            b.setSize("3");
            b.setUploader("me");
            tracks.add(b);
        }
        RecyclerView list = new RecyclerView(c.get());
        list.setLayoutManager(new LinearLayoutManager(c.get()));
        list.setAdapter(new MusicDialogItemAdapter(tracks));
        c.get().setContentView(list, new FrameLayout.LayoutParams(600, 1000));
        // Lays the list out first so both rows exist before they are clicked.
        relayout(list);

        list.getChildAt(1).findViewById(R.id.item_content).performClick();
        // MusicManager is reached through its Companion singleton, so the playing state is shared
        // with the adapter's click handling.
        assertEquals(2, MusicManager.Companion.getInstance().getPlayingMusic().getId());
        assertTrue(MusicManager.Companion.getInstance().isPlaying());
        // A fresh layout rebinds the rows, so the playing marker on row 2 reflects the new state.
        relayout(list);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_isplaying).getVisibility());
        // Row 0 shows position "1", so positions are counted from one.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_position)).getText().toString());

        // A second tap on the track that is already playing pauses it rather than restarting it.
        list.getChildAt(1).findViewById(R.id.item_content).performClick();
        assertFalse(MusicManager.Companion.getInstance().isPlaying());

        // The rows are laid out again so the delete button clicked belongs to the row as currently
        // bound.
        relayout(list);
        list.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        // The adapter was given the tracks list itself, so deleting a row shrinks that same list
        // from 2 to 1.
        assertEquals(1, tracks.size());
        c.pause().stop().destroy();
    }
}
