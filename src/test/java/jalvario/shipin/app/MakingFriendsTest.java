/*
 * Sends one chat line from the making-friends fragment and checks it on both ends. Server user
 * im_10003 is first put into the app-wide IM group through a post, then 10002 logs in and joins
 * the same group through the IM SDK. Only once the join callback has fired does the test host the
 * fragment in a bare FragmentActivity, type and send. It then checks the fragment's list, the
 * cleared input, and im_10003's poll.
 */
package jalvario.shipin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.env.EnvironmentConfig;
import com.quararen.making_friends.MakingFriendsFragment;
import com.quararen.making_friends.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The making-friends world chat: a line the user sends goes through the server into the app-wide
 * IM group, shows in the user's list and reaches another member of the group.
 */
@RunWith(RobolectricTestRunner.class)
public class MakingFriendsTest {

    /**
     * Only the RecyclerView's attached children are scanned, so a row scrolled out of view is not
     * found. Rows without msg_content_tv are skipped.
     */
    private static boolean listShows(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.msg_content_tv);
            if (tv != null && content.equals(tv.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void aSentLineShowsInTheListAndReachesAnotherUser() throws Exception {
        String group = EnvironmentConfig.IMSDK_BIGGROUDID;
        ImTestUsers.post("im/group/join", "groupID", group, "userID", "im_10003");
        ImTestUsers.login(10002);
        // A one-element array, because the anonymous callback can capture only effectively final
        // locals yet must flip the flag.
        boolean[] joined = {false};
        V2TIMManager.getInstance().joinGroup(group, "", new V2TIMCallback() {
            public void onSuccess() {
                joined[0] = true;
            }

            public void onError(int code, String desc) {
                // A failed join becomes an AssertionError carrying the SDK's code and description.
                throw new AssertionError(code + " " + desc);
            }
        });
        Waits.await(() -> joined[0]);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MakingFriendsFragment fragment = new MakingFriendsFragment();
        // commitNow adds the fragment synchronously, so requireView below already has a view.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        EditText input = root.findViewById(R.id.word_chat_btn);
        input.setText("周末有人一起开黑吗");
        root.findViewById(R.id.send_btn).performClick();

        RecyclerView list = root.findViewById(R.id.common_msg_rl);
        Waits.await(() -> listShows(list, "周末有人一起开黑吗"));
        // An empty box shows the send step cleared the input after sending.
        assertEquals("", input.getText().toString());
        // "after" 0 polls im_10003's messages from the start, so the line counts wherever it falls
        // in the history.
        assertTrue(ImTestUsers.post("im/poll", "userID", "im_10003", "after", "0").toString().contains("周末有人一起开黑吗"));
        controller.pause().stop().destroy();
    }
}
