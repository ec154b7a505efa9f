/*
 * Robolectric tests that open WebActivity from intent extras and inspect the WebView, the first
 * child of R.id.layou, through its shadow. They check the URL it last loaded, how its
 * WebViewClient routes links, and the "appInterface" JavaScript object. Each test builds the
 * activity inside try-with-resources, so the controller closes it when the test ends.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrovel.live.R;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararen.lib_multi_share.ShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import jalvario.shipin.app.ImTestUsers;

/** WebActivity opened as the app opens it (a WebTransportModel as "msgBanner") loads the page with app and time. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsThePageWithAppAndTime() {
        WebTransportModel model = new WebTransportModel();
        model.url = "http://127.0.0.1:1/func/recharge";
        model.title = "充值";
        Bundle bundle = new Bundle();
        // The activity reads its page from a Serializable extra under "msgBanner"; this test sets
        // a title but never checks it.
        bundle.putSerializable("msgBanner", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(bundle);
        // The time is read before setup, so a time parameter added while the page loads must be at
        // least this value; the check only holds if that parameter is in milliseconds.
        long before = System.currentTimeMillis();
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            // The cast assumes the WebView is the layout's first child; any other view placed
            // before it makes this test fail.
            ViewGroup layout = controller.get().findViewById(R.id.layou);
            String url = shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl();
            // The time must be the last parameter: any text after it makes parseLong throw, and
            // the test fails.
            String prefix = model.url + "?app=31&time=";
            assertTrue(url, url.startsWith(prefix));
            assertTrue(url, Long.parseLong(url.substring(prefix.length())) >= before);
        }
    }

    /** A link whose message has no title (OnCheckClickListener) still opens its page. */
    @Test
    public void aLinkWithoutTitleLoadsThePage() {
        String link = "http://127.0.0.1:1/activityH5/notice";
        // Second way to open the page, with plain string extras "web_title" and "web_url" in place
        // of the serialized model; the empty title must not stop the load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("web_title", "").putExtra("web_url", link);
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            ViewGroup layout = controller.get().findViewById(R.id.layou);
            String url = shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(link + "?app=31&time="));
        }
    }

    /** A link to another site opens in the browser, so the bridge with the token stays with the
     * page's own site; a link on that site opens in the page. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        WebTransportModel model = new WebTransportModel();
        model.url = "http://127.0.0.1:1/activityH5/invite";
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgBanner", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(bundle);
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            WebView web = (WebView) ((ViewGroup) controller.get().findViewById(R.id.layou)).getChildAt(0);
            // false means the WebView loads the link itself; this link is on the page's own host
            // and port.
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/activityH5/rule"));
            String other = "https://example.org/page";
            // true means the client dealt with the link itself, here by starting an ACTION_VIEW
            // intent, which the shadow records instead of launching.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
            Intent out = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(other, out.getDataString());
        }
    }

    /** The page calls appInterface: userInfo hands it the signed-in user with the token, a WeChat
     * share without the WeChat app takes the share's error path, closePay closes the page. */
    @Test
    public void bridgeAnswersThePage() {
        // The signed-in user's uid, token and nickname are what the bridge's userInfo is expected
        // to return.
        UserInfoModel info = ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);
        info.setNickname("小雨");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        WebTransportModel model = new WebTransportModel();
        model.url = "http://127.0.0.1:1/activityH5/invite";
        // The model's agentId comes back in userInfo under the key "anchorID".
        model.agentId = "10002";
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgBanner", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(bundle);
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            WebActivity activity = controller.get();
            ViewGroup layout = activity.findViewById(R.id.layou);
            // The object registered as "appInterface" is taken from the shadow and called
            // directly, as page script would call it.
            WebActivity.AppInterface bridge = (WebActivity.AppInterface)
                    shadowOf((WebView) layout.getChildAt(0)).getJavascriptInterface("appInterface");

            JsonObject user = JsonParser.parseString(bridge.userInfo()).getAsJsonObject();
            assertEquals("10001", user.get("uid").getAsString());
            assertEquals("token-10001-a3f9c2", user.get("token").getAsString());
            assertEquals("小雨", user.get("nickname").getAsString());
            assertEquals("10002", user.get("anchorID").getAsString());

            String[] error = {null};
            // Replacing the activity's listener field catches the share's error; the one-element
            // array lets the anonymous class write a result that the test can read.
            activity.listener = new ShareListener() {
                @Override
                public void onError(String message) {
                    error[0] = message;
                }
            };
            bridge.shareJsBtn("{\"type\":1,\"title\":\"邀请\",\"content\":\"来玩\",\"link\":\"http://127.0.0.1:1/invite\"}");
            // The message is asserted right after the call, so the error must be reported before
            // shareJsBtn returns.
            assertEquals("未安装微信客户端", error[0]);

            bridge.closePay();
            // isFinishing is checked before the controller closes the activity, so only closePay
            // can have finished it.
            assertTrue(activity.isFinishing());
        }
    }
}
