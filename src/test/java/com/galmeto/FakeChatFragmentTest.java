/*
 * Drives FakeChatFragment inside a TabMenuActivity, with an IM test user logged in, and checks its
 * views directly. The topic passed to newInstance must show in the topic view. A blank send must
 * raise a toast and leave the list at its single item. An emoticon click must insert at the
 * cursor, and a send must then add a row and empty the input.
 */
package com.galmeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.outroom.menu.TabMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalvario.shipin.app.ImTestUsers;

/**
 * The local fake chat: the topic from fragmentData on top, a sent line joins the list under the
 * time header, blank input is refused, a picked emoticon goes into the input.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeChatFragmentTest {

    @Test
    public void sendsLinesLocallyAndRefusesBlankInput() throws Exception {
        ImTestUsers.login(10001);
        TabMenuActivity activity = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        FakeChatFragment fragment = FakeChatFragment.Companion.newInstance("小雨的房间");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        assertEquals("小雨的房间", ((TextView) root.findViewById(R.id.tv_room_topic)).getText().toString());
        RecyclerView list = root.findViewById(R.id.rv_party_room_list);
        EditText input = root.findViewById(R.id.send_msg);

        input.setText("   ");
        root.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The one item is the header alone; the whitespace-only text added nothing.
        assertEquals(1, list.getAdapter().getItemCount());

        root.findViewById(R.id.iv_emoji).performClick();
        // Idling the main looper runs the work the emoji click posted, so the panel exists before
        // its first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView emotions = (RecyclerView) ((android.view.ViewGroup) root.findViewById(R.id.fl_emoji)).getChildAt(0);
        // Measuring and laying out the panel by hand gives it child views; without a layout pass
        // getChildAt(0) would have nothing to click.
        emotions.measure(0, 0);
        emotions.layout(0, 0, 800, 400);
        input.setText("你好");
        // Cursor after both characters, so the emoticon is appended at the end of the text.
        input.setSelection(2);
        emotions.getChildAt(0).performClick();
        assertEquals("你好😀", input.getText().toString());
        root.findViewById(R.id.tv_send).performClick();
        // Header plus the one line just sent makes 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
    }
}
