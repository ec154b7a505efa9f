package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.R;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.GoddessRewardDialog;
import com.galmeto.base.dialog.WebBottomFragmentDialog2;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The goddess reward panel (issue 8): 小雨 (10001) opens it; the header shows the server's top three
 * of today's goddess and the list its four candidates; the history button opens the web dialog 2,
 * whose WebView sits in the dialog and loads the server's history page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoddessRewardTest {

    private FragmentActivity activity;
    private GoddessRewardDialog panel;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) panel.getDialog().findViewById(id)).getText().toString();
    }

    @Before
    public void openPanel() throws Exception {
        LoginModel login = new LoginModel();
        login.setUid("10001");
        login.setToken("token-10001-a3f9c2");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10001);
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        panel = new GoddessRewardDialog();
        panel.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(R.id.tvNickname1).length() > 0 && text(R.id.tvMyProbability).length() > 0);
    }

    @Test
    public void panelListsTheServersGoddesses() throws Exception {
        assertEquals("88888", text(R.id.tvTodayReward));
        assertEquals("阿杰", text(R.id.tvNickname1));
        assertEquals("ID:10002", text(R.id.tvUserID1));
        assertEquals("获选率:75.7%", text(R.id.tvProbability1));
        assertEquals("奖励:4.4万", text(R.id.tvAward1));
        assertEquals("乐迷2", text(R.id.tvNickname3));
        assertEquals("0", text(R.id.tvMyAdore));
        RecyclerView list = panel.getDialog().findViewById(R.id.x_recycler);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void historyButtonLoadsTheServersPage() throws Exception {
        panel.getDialog().findViewById(R.id.btnRewardHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebBottomFragmentDialog2 web = (WebBottomFragmentDialog2) activity.getSupportFragmentManager().findFragmentByTag("webFragmentDialog");
        ViewGroup box = web.getDialog().findViewById(R.id.web_container);
        WebView view = (WebView) box.getChildAt(0);
        assertEquals(web.mWebView, view);
        assertEquals(View.VISIBLE, box.getVisibility());
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(WebUrlConfig.INSTANCE.getGoddessHistory() + "?app=1", url);

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("阿杰 44444"));
        }
    }
}
