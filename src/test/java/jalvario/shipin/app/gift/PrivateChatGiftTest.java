package jalvario.shipin.app.gift;

import static jalvario.shipin.app.gift.GiftTestSupport.await;
import static jalvario.shipin.app.gift.GiftTestSupport.diamonds;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.BaseApplication;
import com.quararen.c2cmsg.chat.C2CChatActivity;
import com.quararen.gift.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jalvario.shipin.app.ImTestUsers;

/**
 * A gift from the private chat's gift panel: it is paid like a voice-room gift (the sender's
 * diamonds on the server and in the panel) and the peer gets the CHAT_GIFT message.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatGiftTest {

    @Test
    public void aRoseSentInPrivateChatCostsTenDiamondsAndReachesThePeer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestUsers.login(10001);
        int before = diamonds("10001");
        BaseApplication.Companion.getInstance().initRouter(app);
        ARouter.getInstance().build("/c2cmsg/chat").withString("userId", "10002").withString("name", "阿杰").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<C2CChatActivity> screen = Robolectric.buildActivity(C2CChatActivity.class, intent).setup();
        C2CChatActivity chat = screen.get();

        TextView money = chat.findViewById(R.id.tv_private_money);
        // opening the panel asks for the diamonds again: wait for that answer, not the first one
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
        JSONObject[] last = {null};
        ImTestUsers.await(() -> {
            try {
                last[0] = ImTestUsers.post("im/history", "userID", "im_10002", "peer", "im_10001", "count", "1")
                        .getJSONObject("data").getJSONArray("list").optJSONObject(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return last[0] != null && last[0].optString("data").contains("CHAT_GIFT");
        });
        JSONObject gift = new JSONObject(last[0].getString("data"));
        assertEquals("送你1个【玫瑰】", gift.getString("content"));
        assertEquals("10钻石", gift.getString("price"));
        screen.pause().stop().destroy();
    }
}
