package jalvario.shipin.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.BaseApplication;
import com.quararen.c2cmsg.R;
import com.quararen.c2cmsg.chat.C2CChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The private chat screen opened through its route /c2cmsg/chat (as the messages tab opens it):
 * a text typed and sent there is what the other user receives from the IM cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {

    @Test
    public void aTextSentFromTheRoutedScreenReachesThePeer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImTestUsers.login(10001);
        BaseApplication.Companion.getInstance().initRouter(app);
        ARouter.getInstance().build("/c2cmsg/chat").withString("userId", "10002").withString("name", "阿杰").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(C2CChatActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<C2CChatActivity> screen = Robolectric.buildActivity(C2CChatActivity.class, intent).setup();
        C2CChatActivity chat = screen.get();

        ((EditText) chat.findViewById(R.id.et_content)).setText("明天见");
        chat.findViewById(R.id.tv_send).performClick();
        JSONObject[] last = {null};
        ImTestUsers.await(() -> {
            try {
                last[0] = ImTestUsers.post("im/history", "userID", "im_10002", "peer", "im_10001", "count", "1")
                        .getJSONObject("data").getJSONArray("list").optJSONObject(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return last[0] != null && "明天见".equals(last[0].optString("text"));
        });
        assertEquals("im_10001", last[0].getString("sender"));
        screen.pause().stop().destroy();
    }
}
