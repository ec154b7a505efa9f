/*
 * Receives callbacks from the WeChat SDK and turns mini-program launch results into a web page.
 * onCreate builds and registers an IWXAPI, then passes the launch intent to handleIntent;
 * onNewIntent does the same for later intents, and the SDK calls back onReq or onResp on this
 * activity. A mini-program launch response has its extMsg wrapped, with the configured URL, in a
 * WebTransportModel that is handed to WebActivity. The lifecycle overrides report to the NBS
 * instrumentation around each superclass call.
 */
package jalvario.shipin.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.lib_multi_share.platform.wx.WXCallbackActivity;
import com.quararen.logger.LogUtil;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.galmeto.base.bean.WebTransportModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jalvario.shipin.app.R;

@NBSInstrumented
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{

    public NBSTraceUnit traceUnit;
    /**
     * Set in onCreate; onNewIntent depends on it, so it must run only after onCreate.
     */
    private IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WXEntryActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        // The same app id goes to createWXAPI and registerApp; false turns off the SDK's signature
        // check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The SDK reads the launching intent and calls onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(),this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("onPayFinish, errCode = " + resp.errCode);

        // Only mini-program launch responses go further; other response types are just logged
        // above.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp)resp;
            // extMsg holds the data the mini program sent back and is passed on unchanged, even if
            // null.
            String extraData =launchMiniProResp.extMsg;
            LogUtil.d("onPayFinish, extraData = " + extraData);
            WebTransportModel model = new WebTransportModel();
            model.url = AppConfig.payPal;
            model.title="充值";
            model.message = extraData;
            // An empty configured URL opens no page; a null one would throw a NullPointerException
            // here.
            if(!model.url.isEmpty()) {
                Intent intent = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();
                // The model travels as a Serializable extra under the key msgBanner, so the
                // receiver has to read that key.
                bundle.putSerializable("msgBanner", model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WXEntryActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // Start is reported before super and the end marker after it, so the timing covers the
        // superclass work.
        NBSApplicationStateMonitor.getInstance().activityStarted(WXEntryActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WXEntryActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WXEntryActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WXEntryActivity.class.getName());
        super.onStop();
    }

}
