package com.calrovel.live.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrovel.live.R;
import com.galmeto.base.bean.WebTransportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** WebActivity opened as the app opens it (a WebTransportModel as "msgBanner") loads the page with app and time. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsThePageWithAppAndTime() {
        WebTransportModel model = new WebTransportModel();
        model.url = "http://127.0.0.1:1/func/recharge";
        model.title = "充值";
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgBanner", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtras(bundle);
        long before = System.currentTimeMillis();
        try (ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
            ViewGroup layout = controller.get().findViewById(R.id.layou);
            String url = shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl();
            String prefix = model.url + "?app=31&time=";
            assertTrue(url, url.startsWith(prefix));
            assertTrue(url, Long.parseLong(url.substring(prefix.length())) >= before);
        }
    }
}
