/*
 * Lets a user sign in with a phone number and a one-time SMS code. The phone field's watcher keeps
 * phoneStr and isPhoneNum current. tvSendCode calls sendCode, which asks the view model for a
 * code; the send-SMS LiveData then stores the returned smsid and starts a 60-second countdown.
 * tvLogin passes the phone, the typed code and smsid to sendCodeLogin, and the login listener
 * shows and hides a load dialog and, on success, saves the user and opens TabMenuActivity.
 * isCountting is shared by sendCode, the toast observer and the timer, and it blocks repeat sends
 * from a request until the countdown ends.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.activity.viewModel.LoginByCodeViewModel;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.R;
import com.galmeto.base.bean.SmsOverseas;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class LoginSendCodeActivity extends com.galmeto.base.BaseActivity<LoginByCodeViewModel> implements View.OnClickListener {

    private ImageView ivBack;
    private EditText editPhone;
    private EditText editCode;
    private TextView tvSendCode, tvLogin, tvJumpLogin;
    /**
     * Set on each phone-field change by TCUtils.isPhoneNumValid. Both buttons refuse to act while
     * it is false, and the code field's watcher uses it to pick the login button background.
     */
    private boolean isPhoneNum;
    private CountDownTimer timer;
    /**
     * Empty until a send succeeds. tvLogin treats an empty value as having no valid code and shows
     * a toast instead of logging in.
     */
    private String smsid = "";
    /**
     * True from the moment a send request is made until onFinish. While true, sendCode makes no
     * new request.
     */
    private boolean isCountting = false;
    /**
     * Raw phone text, null until the first edit. The click handlers read it only when isPhoneNum
     * is true.
     */
    private String phoneStr;

    @Override
    protected int requestLayoutId() {
        return com.calrovel.live.R.layout.activity_login_send_code;
    }


    /**
     * Sets the flag before the request, so a second tap during the network call is also refused.
     * The flag is cleared by a failure toast or by the timer's onFinish.
     */
    private void sendCode() {
        if(!isCountting){
            isCountting = true;
            viewModel.sendSms(phoneStr,"86");
        }else{
            ToastUtils.showToast(this,"请稍后再试");
        }
    }

    @Override
    protected void observeLiveData() {
        viewModel.getSendSmsLiveData().observe(this, new Observer<SmsOverseas>() {
            @Override
            public void onChanged(@Nullable SmsOverseas smsOverseas) {
                smsid = smsOverseas.getSmsId();
                timer.start();
            }
        });
        // Only a failed sendSms posts a toast in this view model; the code may then be sent again.
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                isCountting = false;
            }
        });
        // The listener is driven by sendCodeLogin. onLoginStart opens the load dialog, and each
        // outcome closes it.
        viewModel.observerLogin(new LoginByCodeViewModel.LoginResultListener() {
            @Override
            public void onLoginFailed(@NotNull Throwable error) {
                hideLoadDialog();
                ToastUtil.show(LoginSendCodeActivity.this,"登录失败" + error.getMessage());
            }

            @Override
            public void onLoginStart() {
                showLoadDialog("");
            }

            @Override
            public void onLoginSuccess(@NotNull LoginModel user) {
                hideLoadDialog();
                // The agent and grab flags are copied into static App fields before the user model
                // is saved, so later screens can read them.
                App.isUnionHost = user.isIsagent();
                App.havesendgrab = user.isHavesendgrab();
                UserInfoManager.INSTANCE.updateLoginModel(user);
                Intent intent = new Intent(LoginSendCodeActivity.this, TabMenuActivity.class);

                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the tab
                // screen does not return here.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // The back arrow and the jump link both only close this screen.
            case R.id.ivBack:
            case com.calrovel.live.R.id.tvJumpLogin:
                finish();
                break;
            case com.calrovel.live.R.id.tvLogin:
                if (isPhoneNum){
                    if(TextUtils.isEmpty(smsid)){
                        ToastUtils.showToast(this,"验证码无效");
                    }else{
                        // The code text is sent as typed, even when it is empty; only the phone
                        // and smsid are checked before this call.
                        viewModel.sendCodeLogin(phoneStr,editCode.getText().toString(),smsid);
                    }

                }else {
                    ToastUtils.showToast(this, "请输入正确的手机号码");
                }
                break;
            case com.calrovel.live.R.id.tvSendCode:
                if(isPhoneNum) {
                    sendCode();
                }else {
                    ToastUtils.showToast(this, "请输入正确的手机号码");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise update tvSendCode after the activity
        // is destroyed.
        timer.cancel();
    }
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        hideToolbar();
        editPhone = findViewById(com.calrovel.live.R.id.editPhone);
        tvLogin = findViewById(com.calrovel.live.R.id.tvLogin);
        editCode = findViewById(com.calrovel.live.R.id.editCode);
        tvSendCode = findViewById(com.calrovel.live.R.id.tvSendCode);
        tvJumpLogin = findViewById(com.calrovel.live.R.id.tvJumpLogin);
        ivBack = findViewById(R.id.ivBack);
        // Counts down 60,000 ms in 1,000 ms steps. Each tick shows whole seconds left; for
        // example, 45,300 ms left divides to 45 and displays 45s.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(String.format("%ds后重发", millisUntilFinished / 1000));
                // Set again on every tick, so the send guard stays on for the whole countdown.
                isCountting = true;
            }

            @Override
            public void onFinish() {
                tvSendCode.setText("重新发送");
                isCountting = false;
            }
        };
        tvLogin.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvJumpLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both values are refreshed on every text change, so they follow the field's
                // current text.
                isPhoneNum = TCUtils.isPhoneNumValid(String.valueOf(s));
                phoneStr = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes here; the click handler still checks the phone and
                // smsid on its own. Because this runs only on code edits, a later change to the
                // phone field leaves the background as it is.
                if (isPhoneNum && s.length() > 0) {
                    tvLogin.setBackgroundResource(com.calrovel.live.R.drawable.selector_home_confirm);
                } else {
                    tvLogin.setBackgroundResource(com.calrovel.live.R.drawable.home_btn_certification_s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Trace unit used by the NBS hooks; it is not assigned in this class.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * This override and the lifecycle overrides below only wrap the superclass call in NBS
     * instrumentation start and end calls; the screen's own logic is in setViewData and
     * observeLiveData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LoginSendCodeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LoginSendCodeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginSendCodeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginSendCodeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginSendCodeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginSendCodeActivity.class.getName());
        super.onStop();
    }
}
