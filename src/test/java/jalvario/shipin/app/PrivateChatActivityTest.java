package jalvario.shipin.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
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
 * a text typed and sent there is what the other user receives from the IM cloud; opened from the
 * main screen's messages tab, it shows the other user's replies as they come, and an emoji picked in
 * its emoji panel reaches them.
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
        JSONObject last = ImTestUsers.awaitLast("im_10002", "im_10001", m -> "明天见".equals(m.optString("text")));
        assertEquals("im_10001", last.getString("sender"));
        screen.pause().stop().destroy();
    }

    @Test
    public void theChatOpenedFromTheMessagesTabShowsThePeersReplies() throws Exception {
        ImTestUsers.send("im_10002", "im_10001", "到家了吗");
        ImTestUsers.login(10001);
        org.robolectric.android.controller.ActivityController<C2CChatActivity> screen = ImTestUsers.chatFromMessagesTab("到家了吗");
        RecyclerView list = screen.get().findViewById(R.id.rv_chat);
        ImTestUsers.send("im_10002", "im_10001", "刚到");
        ImTestUsers.send("im_10002", "im_10001", "你呢");
        Waits.await(() -> texts(list).containsAll(java.util.Arrays.asList("到家了吗", "刚到", "你呢")));
        screen.pause().stop().destroy();
    }

    @Test
    public void anEmojiPickedInThePanelReachesThePeer() throws Exception {
        ImTestUsers.send("im_10002", "im_10001", "发个表情看看");
        ImTestUsers.login(10001);
        org.robolectric.android.controller.ActivityController<C2CChatActivity> screen = ImTestUsers.chatFromMessagesTab("发个表情看看");
        C2CChatActivity chat = screen.get();
        ViewPager panel = chat.findViewById(R.id.vp_emoji);
        Waits.await(() -> panel.getAdapter() != null);
        chat.findViewById(R.id.ll_emoji).performClick();
        Waits.await(() -> panel.findViewById(R.id.emoji_text) != null);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextView dice = panel.findViewById(R.id.emoji_text);
        assertEquals("骰子", dice.getText().toString());
        // Its icon is a picture the server serves, which the panel asks it for (Fresco's
        // native code, which decodes it, is not on this host). Robolectric's window reports GONE,
        // which hides the view's drawable; a shown window makes it visible.
        SimpleDraweeView icon = ((View) dice.getParent()).findViewById(R.id.emoji_icon);
        long asked = serverLog().stream().filter("GET /picture?color=d94848"::equals).count();
        icon.getTopLevelDrawable().setVisible(true, false);
        Waits.await(() -> serverLog().stream().filter("GET /picture?color=d94848"::equals).count() > asked, "the emoji's picture asked for");
        ((View) dice.getParent()).performClick();
        JSONObject last = ImTestUsers.awaitLast("im_10002", "im_10001", m -> "im_10001".equals(m.optString("sender")));
        assertEquals("emoji/dice.webp", last.getString("data"));

        // The chat the system rebuilds (a turn of the phone) keeps its emoji pages, and a pick there
        // reaches the peer too.
        screen.recreate();
        ViewPager rebuilt = screen.get().findViewById(R.id.vp_emoji);
        Waits.await(() -> rebuilt.getAdapter() != null);
        screen.get().findViewById(R.id.ll_emoji).performClick();
        Waits.await(() -> rebuilt.findViewById(R.id.emoji_text) != null);
        ((View) rebuilt.findViewById(R.id.emoji_text).getParent()).performClick();
        long first = last.getLong("seq");
        JSONObject second = ImTestUsers.awaitLast("im_10002", "im_10001",
                m -> "im_10001".equals(m.optString("sender")) && m.optLong("seq") > first);
        assertEquals("emoji/dice.webp", second.getString("data"));
        screen.pause().stop().destroy();
    }

    private static java.util.List<String> serverLog() {
        try {
            return java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("shipin.server.log")));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.util.List<String> texts(RecyclerView list) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_msg_text);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }
}
