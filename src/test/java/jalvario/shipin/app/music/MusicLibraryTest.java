/*
 * Tests the background-music sheet and the music library screen against the server, signed in as a
 * seeded user. texts walks a view tree and collects every TextView's text, first laying out any
 * RecyclerView at a fixed size so its rows exist. row finds a list child by its title. The sheet
 * test checks the user's own tracks, plays one and sees its playing icon; the library test picks
 * the first hot track and sees the play bar.
 */
package jalvario.shipin.app.music;

import static jalvario.shipin.app.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.room.activity.MusicLibActivity;
import com.calrovel.live.room.dialog.MusicLibraryDialog;
import com.quararen.living.music.MusicManager;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.ImTestUsers;

/** The background-music sheet and the music library screen, listing tracks from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    @Before
    public void logIn() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof RecyclerView) {
            // A RecyclerView only creates rows during layout, so measuring and laying it out at
            // 1080x1600 turns a freshly filled list's rows into children before they are walked.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1600);
        }
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void musicSheetListsTheUsersTracksFromTheServer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MusicLibraryDialog dialog = new MusicLibraryDialog(new TRTCCloud());
        dialog.show(host.getSupportFragmentManager());
        // Seed user 10001 keeps tracks 2 and 3 in the own list.
        await(() -> texts(dialog.requireView()).contains("星河漫步"), "the own track list");
        List<String> shown = texts(dialog.requireView());
        assertTrue(shown.contains("海边的信"));
        assertTrue("a track not in the own list is not shown", !shown.contains("夏日晚风"));
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.empty_view).getVisibility());

        // Tapping a row plays its track, and that row shows the playing icon.
        RecyclerView list = dialog.requireView().findViewById(R.id.music_list);
        row(list, "星河漫步").findViewById(R.id.item_content).performClick();
        // The finally block stops the music manager even when an assertion fails, so a playing
        // track does not carry into the next test.
        try {
            assertEquals("星河漫步", MusicManager.Companion.getInstance().getPlayingMusic().getName());
            // Called for its layout side effect: the list is laid out again so the row shows the
            // playing icon before it is looked up once more.
            texts(list);
            assertEquals(View.VISIBLE, row(list, "星河漫步").findViewById(R.id.iv_isplaying).getVisibility());
        } finally {
            MusicManager.Companion.getInstance().forceStop();
        }
    }

    /**
     * Searches only the list's current children, so the row must already be laid out, as texts
     * does; an unknown title fails the test.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.music_title);
            if (name != null && title.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void libraryScreenListsTheHotTracksAndPickingOneShowsThePlayBar() throws Exception {
        MusicLibActivity activity = Robolectric.buildActivity(MusicLibActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView list = activity.findViewById(R.id.rv_music);
        // Waits for both the text and a bound holder at position 0, because the click below needs
        // that holder's view.
        await(() -> texts(root).contains("夏日晚风") && list.findViewHolderForAdapterPosition(0) != null, "the hot library");
        // Robolectric's media player needs media info for a data source before that source can be
        // prepared; this registers 180000 ms of it for the URL the picked track plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/music/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_layout).getVisibility());
        assertEquals("夏日晚风", ((TextView) activity.findViewById(R.id.music_title)).getText().toString());
    }
}
