/*
 * Checks two Mine pages for user 10001 against the stub server's numbers. On the level page it
 * reads the first tab, then the second tab after a click. On the gift detail it reads the received
 * list, then the sent list. Each test signs in first, opens its page through MineTestSupport or
 * Robolectric, and waits on a server-filled text before asserting, since the data arrives
 * asynchronously.
 */
package com.calrovel.live.outroom.mine;

import static jalvario.shipin.app.Waits.await;
import static com.calrovel.live.outroom.mine.MineTestSupport.login;
import static com.calrovel.live.outroom.mine.MineTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentShowActivity;
import com.calrovel.live.outroom.level.MineLevelFragment;

import jalvario.shipin.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My level and my gift detail show the server's numbers. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
    private static final String TOKEN = "token-10001-a3f9c2";

    @Test
    public void levelPageShowsWealthThenCharm() throws Exception {
        login(10001, TOKEN);
        try (ActivityController<FragmentShowActivity> c = show(MineLevelFragment.class)) {
            TextView need = c.get().findViewById(R.id.tv_mylevel_need);
            // The wait is on the exact figure, not on any text, so it does not pass while the view
            // still holds its layout's default.
            await(() -> "700".equals(need.getText().toString()));
            assertEquals("5", ((TextView) c.get().findViewById(R.id.tv_mylevel)).getText().toString());
            // The second tab's numbers are asserted right after the click with no wait, so the
            // click must set them before it returns.
            c.get().findViewById(R.id.tvTab2).performClick();
            assertEquals("3", ((TextView) c.get().findViewById(R.id.tv_mylevel)).getText().toString());
            assertEquals("480", need.getText().toString());
        }
    }

    @Test
    public void giftDetailShowsReceivedThenSent() throws Exception {
        login(10001, TOKEN);
        try (ActivityController<MineGiftDetialActivity> c = Robolectric.buildActivity(MineGiftDetialActivity.class).setup()) {
            // Screen.texts gathers the activity's shown texts; the received total appearing marks
            // the first tab's load as done.
            await(() -> Screen.texts(c.get()).contains("530"));
            assertTrue(Screen.texts(c.get()).contains("阿杰"));
            RecyclerView list = c.get().findViewById(R.id.recyclerview);
            // The sent tab fills in later, so the wait needs both its total and a recipient's name
            // before the label is checked.
            c.get().findViewById(R.id.tvTab2).performClick();
            await(() -> Screen.texts(c.get()).contains("50") && Screen.texts(c.get()).contains("星辰主播"));
            assertTrue(Screen.texts(c.get()).contains("共送礼(个)"));
        }
    }
}
