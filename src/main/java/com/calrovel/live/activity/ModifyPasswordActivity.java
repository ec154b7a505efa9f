/*
 * Changes the account password with an SMS code sent to a phone number, and shows the current user
 * id. Three text watchers copy the phone, code and password fields into phoneStr, codeStr and
 * passwordStr. tvSendCode asks the view model for a code, and its LiveData stores smsId and starts
 * a 60-second countdown that disables the button. btnConfirm runs modifyConfirm, which checks each
 * field and smsId before calling changePasswordBySms. A response with code 200 opens a dialog
 * whose OK logs the user out through App.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.calrovel.live.R;
import com.calrovel.live.activity.viewModel.SettingViewModel;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.SmsOverseas;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;

/**
 * usage: 修改密码
 */
@NBSInstrumented
public class ModifyPasswordActivity extends com.galmeto.base.BaseActivity<SettingViewModel>  implements View.OnClickListener {

    private TextView tvSendCode, tvUserId;
    private EditText etInputPhone, etInputCode, etInputPassword;
    private ImageView ivBack;
    private Button btnConfirm;
    /**
     * Each string stays null until its source produces a value: the first three come from the
     * field watchers and smsId from a successful send. modifyConfirm rejects any of them that is
     * empty.
     */
    private String phoneStr, codeStr, passwordStr, smsId;
    private CountDownTimer timer;
    /**
     * True while the countdown runs. It decides only whether startCountting starts the timer, not
     * whether a send request is made.
     */
    private boolean isCountting = false;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void observeLiveData() {
        viewModel.getSendSmsLiveData().observe(this, new Observer<SmsOverseas>() {
            @Override
            public void onChanged(@Nullable SmsOverseas smsOverseas) {
                // A null value is ignored, and smsId and the timer stay as they were.
                if (smsOverseas != null){
                    smsId = smsOverseas.getSmsId();
                    startCountting();
                }
            }
        });
        viewModel.getModifyPasswordLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<Object> o) {
                // Only code 200 counts as success; any other code, or a null model, shows nothing.
                if (o != null && o.code == 200){
                    CommDialog commDialog = new CommDialog();
                    commDialog.CommDialog(ModifyPasswordActivity.this, "密码修改成功，请重新登陆", "", true, R.color.color_ff9600, "确定", "", new CommDialog.Callback() {
                        @Override
                        public void onOK() {
                            // OK logs the user out through App. Cancel does nothing and leaves the
                            // user on this screen.
                            App.getInstance().onAPPLogOut(true);
                        }

                        @Override
                        public void onCancel() {
                        }

                    });
                }
            }
        });
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        hideToolbar();
        tvSendCode = findViewById(R.id.tvSendCode);
        etInputPhone = findViewById(R.id.etInputPhone);
        etInputCode = findViewById(R.id.etInputCode);
        etInputPassword = findViewById(R.id.etInputPassword);
        ivBack = findViewById(com.galmeto.R.id.ivBack);
        tvUserId = findViewById(com.galmeto.R.id.tvUserId);
        btnConfirm = findViewById(R.id.btnConfirm);
        // Limits the password field to ASCII digits, letters and the listed symbols, so other
        // characters are dropped as they are typed. The input type keeps the field masked as a
        // text password.
        etInputPassword.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                        "~!@#$%^&*()_+{}|:?\"<>/.,';\\][=-`";
                char[] words = str.toCharArray();
                return words;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // Counts down 60,000 ms in 1,000 ms steps. Each tick shows whole seconds left (12,400 ms
        // shows 12s) and disables tvSendCode, and onFinish enables it again.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(String.format("%ds后重发", millisUntilFinished / 1000));
                isCountting = true;
                tvSendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvSendCode.setText("重新发送");
                isCountting = false;
                tvSendCode.setEnabled(true);
            }
        };

        // The id is read from UserInfoManager once, during setup, and is not refreshed afterwards.
        tvUserId.setText("当前ID " + UserInfoManager.INSTANCE.getUserIdtoString());
        tvSendCode.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watchers store raw text only; all validation waits for modifyConfirm.
                phoneStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvSendCode:
                // Only emptiness is checked here. The number format is validated later, in
                // modifyConfirm.
                if (!TextUtils.isEmpty(phoneStr)){
                    viewModel.sendSms(phoneStr);
                }
                break;
            case com.galmeto.R.id.ivBack:
                finish();
                break;
            case R.id.btnConfirm:
                modifyConfirm();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void modifyConfirm() {
        // Checks run in field order and stop at the first failure, so the user sees one toast at a
        // time. The phone must also pass TCUtils.isPhoneNumValid.
        if (TextUtils.isEmpty(phoneStr) || !TCUtils.isPhoneNumValid(phoneStr)){
            ToastUtil.show(this,"请输入正确手机号码");
            return;
        }
        if (TextUtils.isEmpty(codeStr)){
            ToastUtil.show(this,"请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(passwordStr)){
            ToastUtil.show(this,"请输入新密码");
            return;
        }
        // An empty smsId means no code request has succeeded on this screen.
        if (TextUtils.isEmpty(smsId)){
            ToastUtil.show(this,"获取验证码失败");
            return;
        }
        viewModel.changePasswordBySms(phoneStr,codeStr,smsId,passwordStr);

    }

    /**
     * Called from the send LiveData after a code id arrives. If a countdown is already running,
     * the timer is left alone and a wait toast is shown, but smsId has already been replaced by
     * the new one.
     */
    private void startCountting(){
        if(!isCountting){
            timer.start();
        }else{
            ToastUtils.showToast(this,"请稍后再试");
        }
    }

    /**
     * Trace unit used by the NBS hooks; it is not assigned in this class.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * The lifecycle overrides from here on wrap the superclass calls in NBS instrumentation start
     * and end calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ModifyPasswordActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyPasswordActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModifyPasswordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyPasswordActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyPasswordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyPasswordActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The timer is null only if setViewData never ran. Cancelling it stops ticks that would
        // otherwise touch tvSendCode after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
