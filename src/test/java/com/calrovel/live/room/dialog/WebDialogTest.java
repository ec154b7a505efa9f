package com.calrovel.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.galmeto.base.bean.WebTransportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-room web dialog as the room opens it: its page shows in the dialog, a WeChat pay link goes
 * out as an Intent (unpaid: nothing comes back), closePay from the page closes it and tells the room. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

    @Test
    public void bottomWebDialogShowsThePageAndAnswersIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebBottomFragmentDialog dialog = new WebBottomFragmentDialog();
        dialog.setLayout(R.layout.dialog_fragment_liveroom_web);
        WebTransportModel model = new WebTransportModel();
        model.url = "http://127.0.0.1:1/activityH5/vipLevelGet";
        model.agentId = "10001";
        boolean[] dismissed = {false};
        dialog.setOnWebFragmentDisMissListener(() -> dismissed[0] = true);
        dialog.setWebModel(model);
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup box = dialog.getDialog().findViewById(R.id.web_container);
        WebView web = (WebView) box.getChildAt(0);
        assertEquals(dialog.mWebView, web);
        assertEquals(model.url + "?app=31", shadowOf(web).getLastLoadedUrl());

        String pay = "weixin://wap/pay?prepayid=1";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(pay, out.getDataString());
        // A link to another site opens in the browser, away from the page's bridge.
        String other = "https://example.org/page";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
        assertEquals(other, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        ((BaseWebDialog.AppInterface) shadowOf(web).getJavascriptInterface("appInterface")).closePay();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertTrue(dismissed[0]);
    }
}
