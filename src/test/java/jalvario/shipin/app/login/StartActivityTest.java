/*
 * Checks the login-choice screen, where each login button first needs the agreement box ticked.
 * While unticked, a tap shows the permission-tip dialog and starts nothing; once ticked, it starts
 * the next screen. setUp logs out, clears the saved permission-confirm flag, builds the activity
 * and waits for the server's switch to show the tourist button. The tests cover tourist login,
 * account login with the two agreement pages fetched from the server, and WeChat login, whose
 * answer is replayed into the app's WXEntryActivity to sign a seeded user in.
 */
package jalvario.shipin.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.login.LoginActivity;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.ut.SpUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jalvario.shipin.app.wxapi.WXEntryActivity;
import jalvario.shipin.app.Waits;

/** The login-choice screen: the agreement checkbox gates every login; tourist, account, WeChat, links. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application app;
    private StartActivity activity;
    private ImageView check;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UserInfoManager.INSTANCE.onLogout();
        // Resets the saved confirm flag so that an earlier test cannot leave the agreement already
        // accepted.
        SpUtil.get("PermissionState").put("PermissionInfoConfirm", false);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        check = activity.findViewById(R.id.ivCheck);
        // The touristlogin switch (on in the stub data) shows the tourist button.
        Waits.await(() -> activity.findViewById(R.id.btnTourist).getVisibility() == View.VISIBLE, "the tourist button");
    }

    /**
     * Waits for a started activity and returns its intent. Each call consumes one intent, so calls
     * must follow the order in which screens are started.
     */
    private Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        Waits.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the next screen");
        return next[0];
    }

    /** The page the server answers at url. */
    private static String served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private DialogFragment tipDialog() {
        // Runs the pending main-looper work so the dialog fragment's show is committed before the
        // lookup by tag; null then means no dialog was shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("permissionTipDialog");
    }

    @Test
    public void touristLoginWaitsForTheAgreementThenSignsIn() throws Exception {
        assertFalse(check.isSelected());
        activity.findViewById(R.id.btnTourist).performClick();
        DialogFragment dialog = tipDialog();
        assertNotNull("unticked: the agreement dialog instead of a login", dialog);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Agreeing in the dialog ticks the box (the userAgreement switch is off).
        dialog.getDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(check.isSelected());
        activity.findViewById(R.id.btnTourist).performClick();
        assertEquals(TabMenuActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(UserInfoManager.INSTANCE.getLoginInfo().getNickname().startsWith("游客"));
    }

    @Test
    public void accountLoginAndTheAgreementLinks() throws Exception {
        activity.findViewById(R.id.tv_account_login).performClick();
        assertNotNull(tipDialog());
        assertNull(shadowOf(app).getNextStartedActivity());

        // getCurrent gives the drawable for the present state, so comparing it before and after
        // the tap checks the box's look and not only its selected flag.
        Drawable unticked = check.getDrawable().getCurrent();
        check.performClick();
        assertTrue(check.isSelected());
        assertNotSame("the ticked box looks different", unticked, check.getDrawable().getCurrent());
        activity.findViewById(R.id.tv_account_login).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        activity.findViewById(R.id.btn_user_agreement).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebTransportModel page = (WebTransportModel) web.getSerializableExtra("msgBanner");
        assertTrue(page.url, page.url.startsWith(WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune="));
        assertEquals("用户协议", page.title);
        // The page is fetched on its own to check that the URL reaches the real agreement page.
        assertTrue(served(page.url).contains("<h1>用户协议</h1>"));

        activity.findViewById(R.id.btn_user_private).performClick();
        page = (WebTransportModel) next().getSerializableExtra("msgBanner");
        assertTrue(page.url, page.url.startsWith(WebUrlConfig.INSTANCE.getPrivacysc() + "?tune="));
        assertTrue(served(page.url).contains("<h1>隐私声明</h1>"));
    }

    @Test
    public void weChatGoesThroughTheShareModuleAndItsAnswerSignsIn() throws Exception {
        activity.findViewById(R.id.btnWeChat).performClick();
        assertNotNull(tipDialog());
        check.performClick();
        activity.findViewById(R.id.btnWeChat).performClick();
        // Once the box is ticked, the second tap hands the login to the share module with WeChat
        // as its platform.
        assertEquals(PlatformType.WEIXIN, IcedShare.INSTANCE.getPlatform());

        // WeChat's answer once its user agrees: a login code, sent to the app's WXEntryActivity.
        SendAuth.Resp answer = new SendAuth.Resp();
        // The backend issues a login code for a given openid, playing WeChat's authorize step so
        // the app has a code to exchange.
        answer.code = Backend.post("stub/wechat/authorize", "openid=wx-openid-10003").get("code").getAsString();
        // The state, the bundle packed from the answer and the token key are sent through
        // MMessageActV2 to an activity in the app's package. The intent it starts is then built
        // into WXEntryActivity, which handles the answer.
        answer.state = "login";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // Two intents are read in order: first the one sent to WXEntryActivity, then the main
        // screen it starts after signing in.
        Robolectric.buildActivity(WXEntryActivity.class, next()).setup();

        assertEquals(TabMenuActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("10003", UserInfoManager.INSTANCE.getUserIdtoString());
        // Only this WeChat path checks App.isUnionHost; the tourist and account tests leave it
        // unchecked.
        assertTrue(App.isUnionHost);
    }
}
