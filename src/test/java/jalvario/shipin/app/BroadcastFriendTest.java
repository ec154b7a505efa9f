/*
 * Hosts BroadcastFriendFragment of type 1 in a plain FragmentActivity, with user 10001 logged in
 * to the app and to IM. The test types a line and presses send. It then waits until a row of the
 * broadcast list shows that exact line and tears the host down.
 */
package jalvario.shipin.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.c2cmsg.BroadcastFriendFragment;
import com.quararen.c2cmsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Friend broadcasts (type 1): a line the user sends is listed after the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFriendTest {

    /**
     * Only rows that currently have views are checked, so the sent line must be on screen. Rows
     * lacking tvContent are skipped.
     */
    private static boolean listShows(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tvContent);
            if (tv != null && content.equals(tv.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void aSentBroadcastIsListed() throws Exception {
        ImTestUsers.login(10001);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        BroadcastFriendFragment fragment = BroadcastFriendFragment.Companion.newInstance(1);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        EditText input = root.findViewById(R.id.inputEt);
        input.setText("今晚八点语音房见");
        root.findViewById(R.id.btnSend).performClick();

        RecyclerView list = root.findViewById(R.id.broadcastRv);
        // Waits because the line shows only after the send and the reload that follows it.
        Waits.await(() -> listShows(list, "今晚八点语音房见"));
        // Destroys the host so the fragment does not outlive the test.
        controller.pause().stop().destroy();
    }
}
