package com.calrovel.live.outroom.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.room.ViewerRoomSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

/**
 * The messages tab of the main screen: when first opened it shows the private conversation with its
 * unread count and the office header's counts (no pull), a message that arrives while it is open
 * shows its row and the tab's dot, each row shows its peer's avatar, and the system row opens the office messages page.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMessageFragmentTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatars' colours
    public void listsTheConversationsAndTakesANewMessageLive() throws Exception {
        ImTestUsers.send("im_10002", "im_10001", "晚上一起开黑吗");
        ImTestUsers.send("im_10002", "im_10001", "在吗");
        ImTestUsers.login(10001);
        ActivityController<TabMenuActivity> screen = Robolectric.buildActivity(TabMenuActivity.class).setup();
        TabMenuActivity activity = screen.get();
        activity.findViewById(R.id.layout_message).performClick();
        TabMessageFragment fragment = activity.getMessageFragment();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
        // the IM login's refresh comes 500 ms after the login: the clock moves while waiting
        Waits.awaitFrames(() -> list.getChildCount() == 2 && !fragment.tvSystemMsg.getText().toString().isEmpty(), "the tab");
        assertEquals("阿杰", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("在吗", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tvUnread)).getText().toString());
        assertEquals("您的实名认证已通过", fragment.tvSystemMsg.getText().toString());
        assertEquals("2", fragment.tvSystemPoint.getText().toString());
        assertEquals("1", fragment.tvActivityPoint.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.msg_point).getVisibility());

        ImTestUsers.send("im_10003", "im_10001", "今晚八点开播");
        Waits.await(() -> list.getChildCount() == 3);
        assertEquals("今晚八点开播", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg_point).getVisibility());
        // Each row shows its peer's own avatar, 星辰主播's above 阿杰's.
        assertEquals("阿杰", ((TextView) list.getChildAt(2).findViewById(R.id.tvName)).getText().toString());
        int[] avatars = {avatar(10003), avatar(10002)};
        Waits.awaitFrames(() -> Screen.colour(list.getChildAt(1).findViewById(R.id.ivHead)) == avatars[0]
                && Screen.colour(list.getChildAt(2).findViewById(R.id.ivHead)) == avatars[1], "the rows' avatars");

        fragment.requireView().findViewById(R.id.conSystem).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("OfficeMessageFragment", next.getStringExtra("FRAGMENTNAME"));
        assertEquals(1, next.getIntExtra("fragmentType", 0));
        screen.pause().stop().destroy();
    }

    /** The colour of uid's seed avatar, as the server draws it. */
    private static int avatar(int uid) throws Exception {
        byte[] picture = ImTestUsers.fetch(System.getProperty("shipin.server") + "avatar?uid=" + uid);
        return BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0);
    }
}
