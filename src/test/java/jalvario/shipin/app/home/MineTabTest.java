/*
 * Checks the Mine tab of the main screen against the server: the user's nickname, level, ID and
 * follow and fan counts, the menu rows, and where the settings row and the recharge button lead.
 * setUp seeds the router cache and signs in user 10001. The test opens the tab by clicking its
 * bottom button, finds the resumed MineFragment, and compares the counts with a direct call to the
 * settingcenter endpoint rather than with fixed numbers.
 */
package jalvario.shipin.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.mine.MineFragment;
import com.galmeto.base.bean.WebTransportModel;

import java.util.Arrays;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalvario.shipin.app.ImTestUsers;
import jalvario.shipin.app.Installer;
import jalvario.shipin.app.Screen;
import jalvario.shipin.app.Waits;

/** The Mine tab: the user's data from the server, its menu rows and the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        Home.signIn("10001", "token-10001-a3f9c2", "sig-10001-5be81d");
    }

    @Test
    public void showsTheUsersDataAndMenuFromTheServer() throws Exception {
        TabMenuActivity activity = Home.mainScreen();
        activity.findViewById(R.id.layout_mine).performClick();
        MineFragment mine = Home.find(activity.getSupportFragmentManager().getFragments(), MineFragment.class);
        // The nickname is awaited because the profile loads after the tab is shown. The other
        // fields are read once it is there.
        Waits.await(() -> "小雨".equals(((TextView) mine.requireView().findViewById(R.id.tvNickname)).getText().toString()), "the nickname");
        TextView level = mine.requireView().findViewById(R.id.tvLevel);
        assertEquals("LV 5", level.getText().toString());
        // The expected ID text has a full-width space after the colon, as the app formats it.
        assertEquals("ID:　10001", ((TextView) mine.requireView().findViewById(R.id.tvUserId)).getText().toString());
        // The follow and fan counts, as the server counts them.
        JSONObject info = ImTestUsers.post("q100/settingcenter", "token", "token-10001-a3f9c2").getJSONObject("data");
        assertEquals(info.getString("concern"), ((TextView) mine.requireView().findViewById(R.id.tvSubscribeCount)).getText().toString());
        assertEquals(info.getString("fans"), ((TextView) mine.requireView().findViewById(R.id.tvFansNum)).getText().toString());
        assertTrue(Screen.texts(activity).containsAll(Arrays.asList("编辑资料", "账号安全", "客服中心", "设置")));

        // The 设置 row opens the settings page in FragmentMgrActivity.
        shadowOf(activity).clearNextStartedActivities();
        ((ViewGroup) mine.requireView().findViewById(R.id.llMineOperation)).getChildAt(3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentMgrActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SettingFragment", next.getStringExtra("FRAGMENTNAME"));

        // Recharge opens the pay page.
        mine.requireView().findViewById(R.id.btnCharge).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The web page address travels in the msgBanner extra and must end with the recharge path.
        assertTrue(((WebTransportModel) next.getSerializableExtra("msgBanner")).url.endsWith("/func/recharge"));
    }
}
