package jalvario.shipin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.outroom.search.SearchActivity;
import com.calrovel.live.outroom.search.SearchsAdapter;
import com.galmeto.base.R;
import com.galmeto.base.activity.UserDetailActivity;

import jalvario.shipin.app.Installer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import jalvario.shipin.app.Waits;

/** A user found by name opens that user's profile; following raises the fans count, unfollowing lowers it. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {

    private UserDetailActivity open(Intent intent) throws InterruptedException {
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tvUserName);
        Waits.await(() -> "阿杰".contentEquals(name.getText()), "the profile");
        return profile;
    }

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
        Waits.await(() -> rows.getData().size() > 1, "the interest list");
        EditText edit = search.findViewById(R.id.edit);
        edit.setText("阿杰");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.await(() -> rows.getData().size() == 1 && "10002".equals(rows.getData().get(0).getUid()), "the search result");
        shadowOf(app).clearNextStartedActivities();
        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());

        UserDetailActivity profile = open(intent);
        assertEquals("0", fans(profile));
        profile.findViewById(R.id.btnFollow).performClick();
        UserDetailActivity followed = profile;
        Waits.await(() -> followed.viewModel.getAddFollow().getValue() != null, "the follow");

        // Opened again, the profile reads the server's count.
        profile = open(intent);
        assertEquals("1", fans(profile));
        profile.findViewById(R.id.btnFollow).performClick();
        UserDetailActivity unfollowed = profile;
        Waits.await(() -> unfollowed.viewModel.getCancelFollow().getValue() != null, "the unfollow");
        assertEquals("0", fans(open(intent)));
    }
}
