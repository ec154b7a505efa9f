/*
 * Sends a text from im_10002 to im_10003 through the test server, then logs 10003 in and opens the
 * transparent host with ConversationFragment. rowWith finds the visible row whose content view
 * holds that text. The test then checks that row's name and unread count.
 */
package jalvario.shipin.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.quararen.c2cmsg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The private conversation list (MsgChatListFragment, hosted as "ConversationFragment"): a text
 * the other user sent shows as their row, with their IM nickname and the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Every visible row is expected to have tvContent. null comes back when none matches, which
     * keeps the wait going.
     */
    private static View rowWith(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (content.equals(((TextView) row.findViewById(R.id.tvContent)).getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void aReceivedTextShowsAsTheSendersRow() throws Exception {
        // Sent before 10003 logs in, so the row must come from what the list loads.
        ImTestUsers.send("im_10002", "im_10003", "下周的直播排期发你了");
        ImTestUsers.login(10003);
        FragmentTransparentActivtiy activity = Robolectric.buildActivity(FragmentTransparentActivtiy.class,
                new Intent().putExtra("FRAGMENTNAME", "ConversationFragment")).setup().get();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("ConversationFragment")
                .requireView().findViewById(R.id.common_rv);
        // A one-element array lets the lambda keep the matched row for the checks after the wait.
        View[] row = {null};
        Waits.await(() -> (row[0] = rowWith(list, "下周的直播排期发你了")) != null);
        assertEquals("阿杰", ((TextView) row[0].findViewById(R.id.tvName)).getText().toString());
        // Unread is 1: the one message sent above.
        assertEquals("1", ((TextView) row[0].findViewById(R.id.tvUnread)).getText().toString());
    }
}
