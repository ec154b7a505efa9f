package jalvario.shipin.app.gift;

import static jalvario.shipin.app.Waits.await;
import static jalvario.shipin.app.gift.GiftTestSupport.diamonds;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quararen.c2cmsg.chat.C2CChatActivity;
import com.quararen.gift.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.ImTestUsers;

/**
 * A gift from the gift panel of the private chat opened from the messages tab: it is paid like a
 * voice-room gift (the sender's diamonds on the server and in the panel) and the peer gets the
 * CHAT_GIFT message.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatGiftTest {

    @Test
    public void aRoseSentInPrivateChatCostsTenDiamondsAndReachesThePeer() throws Exception {
        ImTestUsers.send("im_10002", "im_10001", "谢谢关注");
        ImTestUsers.login(10001);
        int before = diamonds("10001");
        ActivityController<C2CChatActivity> screen = ImTestUsers.chatFromMessagesTab("谢谢关注");
        C2CChatActivity chat = screen.get();

        TextView money = chat.findViewById(R.id.tv_private_money);
        // the panel asks for the diamonds as it is made and again as it is opened: the first answer
        // comes before the panel opens, so a late one can't overwrite the balance after sending
        await(() -> money.getText().length() > 0, "the panel's first diamonds");
        money.setText("");
        chat.findViewById(com.quararen.c2cmsg.R.id.iv_gift).performClick();
        await(() -> money.getText().toString().equals(before + "钻石"), "the diamonds in the panel");
        await(() -> chat.findViewById(R.id.vp_gift) != null
                && ((ViewPager) chat.findViewById(R.id.vp_gift)).getChildCount() > 0
                && ((RecyclerView) ((ViewPager) chat.findViewById(R.id.vp_gift)).getChildAt(0)).getChildCount() > 0, "the gifts");
        RecyclerView grid = (RecyclerView) ((ViewPager) chat.findViewById(R.id.vp_gift)).getChildAt(0);
        assertEquals("玫瑰", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_gift_name)).getText().toString());
        grid.getChildAt(0).performClick();
        chat.findViewById(R.id.tv_private_send).performClick();

        await(() -> money.getText().toString().equals((before - 10) + "钻石"), "the diamonds after sending");
        assertEquals(before - 10, diamonds("10001"));
        JSONObject last = ImTestUsers.awaitLast("im_10002", "im_10001", m -> m.optString("data").contains("CHAT_GIFT"));
        JSONObject gift = new JSONObject(last.getString("data"));
        assertEquals("送你1个【玫瑰】", gift.getString("content"));
        assertEquals("10钻石", gift.getString("price"));
        screen.pause().stop().destroy();
    }
}
