package com.calrovel.live.outroom.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import jalvario.shipin.app.ImTestUsers;

/**
 * The messages tab hosted by TabMenuActivity: a private message the other user sent shows as a
 * conversation with its unread count, the office header shows the notices' unread counts, and the
 * system row opens the office messages page.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMessageFragmentTest {

    @Test
    public void listsTheConversationWithItsUnreadCount() throws Exception {
        ImTestUsers.send("im_10002", "im_10001", "晚上一起开黑吗");
        ImTestUsers.send("im_10002", "im_10001", "在吗");
        ImTestUsers.login(10001);
        TabMenuActivity activity = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        TabMessageFragment fragment = new TabMessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getMessageData();
        fragment.getViewModel().getGroupConversations();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        ImTestUsers.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2
                && !((TextView) fragment.requireView().findViewById(R.id.tvSystemMsg)).getText().toString().isEmpty());
        assertEquals("阿杰", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("在吗", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tvUnread)).getText().toString());
        assertEquals("您的实名认证已通过", fragment.tvSystemMsg.getText().toString());
        assertEquals("2", fragment.tvSystemPoint.getText().toString());
        assertEquals("1", fragment.tvActivityPoint.getText().toString());

        fragment.requireView().findViewById(R.id.conSystem).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("OfficeMessageFragment", next.getStringExtra("FRAGMENTNAME"));
        assertEquals(1, next.getIntExtra("fragmentType", 0));
    }
}
