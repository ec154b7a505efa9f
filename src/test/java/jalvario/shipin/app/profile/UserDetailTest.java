/*
 * Covers two profile paths. The first searches SearchActivity for a name, opens the single
 * result's UserDetailActivity from the started intent, and then follows and unfollows that user.
 * It reopens the page after each step so the fans count is read fresh: 0, then 1, then 0. The
 * second opens user 10001's own profile to check the city, the label and the hidden voice row. It
 * uploads a small file through EditInfoViewModel, polls the settings endpoint for the voice sign's
 * address and registers that address with the media player shadow. It then checks that taps on the
 * voice row start and stop playback.
 */
package jalvario.shipin.app.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.outroom.search.SearchActivity;
import com.calrovel.live.outroom.search.SearchsAdapter;
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel;
import com.galmeto.base.R;
import com.galmeto.base.activity.UserDetailActivity;
import com.quararen.base.AudioPlayer;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import jalvario.shipin.app.Waits;

/** A user found by name opens that user's profile; following raises the fans count, unfollowing lowers it. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {

    /**
     * Builds a new activity from the given intent on each call and returns only after the name
     * view shows the expected user's name, so callers always read a page that has loaded.
     */
    private UserDetailActivity open(Intent intent) throws InterruptedException {
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tvUserName);
        Waits.await(() -> "阿杰".contentEquals(name.getText()), "the profile");
        return profile;
    }

    /**
     * Returns the fans count as the text on screen, so callers compare it with strings such as
     * "0".
     */
    private static String fans(UserDetailActivity profile) {
        return ((TextView) profile.findViewById(R.id.tvFansNum)).getText().toString();
    }

    @Test
    public void aProfileFoundBySearchIsFollowedAndUnfollowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        Profile.signIn("10001", "token-10001-a3f9c2");

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchsAdapter rows = (SearchsAdapter) ((RecyclerView) search.findViewById(R.id.recyclerview)).getAdapter();
        // The interest list loads first with more than one row; the search result must then
        // replace it with exactly one row, for uid 10002.
        Waits.await(() -> rows.getData().size() > 1, "the interest list");
        EditText edit = search.findViewById(R.id.edit);
        edit.setText("阿杰");
        // onEditorAction with the search action runs the field's editor listener, as the
        // keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.await(() -> rows.getData().size() == 1 && "10002".equals(rows.getData().get(0).getUid()), "the search result");
        shadowOf(app).clearNextStartedActivities();
        // The listener is called directly, with a null view and position 0, the only row.
        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());

        UserDetailActivity profile = open(intent);
        assertEquals("0", fans(profile));
        profile.findViewById(R.id.btnFollow).performClick();
        // The page is copied into an effectively final local, because the lambda can't capture
        // profile once it is reassigned below.
        UserDetailActivity followed = profile;
        // Waiting for the follow result's value makes sure the request has completed before the
        // page is reopened.
        Waits.await(() -> followed.viewModel.getAddFollow().getValue() != null, "the follow");

        // Opened again, the profile reads the server's count.
        profile = open(intent);
        assertEquals("1", fans(profile));
        // On a page that already follows the user, the same button unfollows.
        profile.findViewById(R.id.btnFollow).performClick();
        UserDetailActivity unfollowed = profile;
        Waits.await(() -> unfollowed.viewModel.getCancelFollow().getValue() != null, "the unfollow");
        assertEquals("0", fans(open(intent)));
    }

    /** 小雨's profile page shows what her profile holds: 深圳, 游泳 and, once uploaded, her voice sign. */
    @Test
    public void theProfileShowsTheSavedCityTagsAndVoiceSign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        Profile.signIn("10001", "token-10001-a3f9c2");
        // Passing 10001, the signed-in user's own uid, as "userinfo" opens her own profile.
        Intent intent = new Intent(app, UserDetailActivity.class).putExtra("userinfo", "10001");
        ActivityController<UserDetailActivity> page = Robolectric.buildActivity(UserDetailActivity.class, intent).setup();
        TextView city = page.get().findViewById(R.id.tv_city);
        Waits.await(() -> "地区：深圳".contentEquals(city.getText()), "the profile");
        // The label adapter's data is compared as a list, so it must hold exactly one label and no
        // others.
        assertEquals(Arrays.asList("游泳"), ((UserDetailActivity.LabelAdapter) ((RecyclerView) page.get().findViewById(R.id.rv_label)).getAdapter()).getData());
        assertEquals(View.GONE, page.get().findViewById(R.id.cl_audio).getVisibility());
        // The first page is torn down before the upload, so the page built later loads the profile
        // again.
        page.pause().stop().destroy();

        File voice = File.createTempFile("voice", ".mp4");
        // The file's contents are four known bytes, so the download check below can compare them
        // exactly.
        Files.write(voice.toPath(), new byte[]{0, 0, 0, 0x18});
        // updateAudio gets the file's path and "6"; the test does not assume the upload has
        // finished when this call returns.
        new EditInfoViewModel(app).updateAudio(voice.getPath(), "6");
        // The settings endpoint is polled until yy_sign is non-empty; checked exceptions inside
        // the lambda are rethrown as AssertionError, because the condition can't throw them.
        Waits.await(() -> {
            try {
                return !ImTestUsers.post("q100/settingcenter", "token", "token-10001-a3f9c2").getJSONObject("data").getString("yy_sign").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the upload");
        String sign = ImTestUsers.post("q100/settingcenter", "token", "token-10001-a3f9c2").getJSONObject("data").getString("yy_sign");
        // Robolectric's media player shadow fails to prepare a source with no registered media
        // info, so the sign's address is registered with a 6000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sign), new ShadowMediaPlayer.MediaInfo(6000, 0));
        page = Robolectric.buildActivity(UserDetailActivity.class, intent).setup();
        View audio = page.get().findViewById(R.id.cl_audio);
        Waits.await(() -> audio.getVisibility() == View.VISIBLE, "the voice sign's row");
        // Its play button shows from the start, and a tap plays the sign until a second tap.
        assertNotNull(page.get().findViewById(R.id.iv_audio_btn).getBackground());
        audio.performClick();
        // Playback state is read from the AudioPlayer singleton, not from the view.
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // The address it plays from serves the uploaded bytes; an address never uploaded answers 404.
        assertArrayEquals(new byte[]{0, 0, 0, 0x18}, ImTestUsers.fetch(sign));
        // Inserting "0" before the extension makes an address that was never uploaded, and fetch
        // returns null for it.
        assertNull(ImTestUsers.fetch(sign.replace(".mp4", "0.mp4")));
        audio.performClick();
        // A second tap on the same row stops the player that the first tap started.
        assertFalse(AudioPlayer.getInstance().isPlaying());
        page.pause().stop().destroy();
    }
}
