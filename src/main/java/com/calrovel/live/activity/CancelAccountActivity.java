/*
 * Shows the activity_cancel_account layout with a back icon that closes the screen and a link
 * button that opens a customer-service chat for the signed-in user. The chat call is filled from
 * the shared UserInfoManager.INSTANCE, the device brand and build version, and AppConfig's channel
 * fields. Each lifecycle override wraps its super call in NBS instrumentation calls so the
 * monitoring agent can time that step.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.customerservicemodule.CustomerserviceManager;

/**
 * 注销账户页面
 */
@NBSInstrumented
public class CancelAccountActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns is the last call, so the
        // traced span covers layout inflation and listener setup.
        NBSTraceEngine.startTracing(CancelAccountActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_account);
        Button btnLink = (Button) findViewById(R.id.btnLink);
        // This id comes from the com.galmeto R class, not this module's. activity_cancel_account
        // must contain that view, or the listener call below throws.
        ImageView ivBack = (ImageView) findViewById(com.galmeto.R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter and exit calls bracket the handler so the agent can time the click;
                // finish() only schedules the close, so the exit call still runs.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The user id, name and avatar are read at click time, not when the screen opens.
                // The fifth argument is an empty string and the sixth a fixed label. The last two
                // are joined with no separator: brand followed directly by build version, then the
                // platform and channel labels each put straight before its AppConfig value.
                CustomerserviceManager.getInstance().startChat(CancelAccountActivity.this,UserInfoManager.INSTANCE.getUserIdtoString(),UserInfoManager.INSTANCE.getUserName(),
                        UserInfoManager.INSTANCE.getUserInfo().getAvatar(), "", "官方客服",
                        Utility.getPhoneBrand()+Utility.getBuildVersion(),"平台 "+ AppConfig.AppChannel+"渠道 "+AppConfig.chanic);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CancelAccountActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CancelAccountActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CancelAccountActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told about start and stop before super runs, so its record of
        // visible activities changes before the base class reacts.
        NBSApplicationStateMonitor.getInstance().activityStarted(CancelAccountActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CancelAccountActivity.class.getName());
        super.onStop();
    }
}
