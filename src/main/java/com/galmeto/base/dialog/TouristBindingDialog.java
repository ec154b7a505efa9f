/*
 * Shows a centered, non-cancelable dialog that lets a tourist account bind either a WeChat account
 * or a phone number. Two inflated pages swap inside one FrameLayout: a tip page with the WeChat
 * bind button, and a phone page with number, code and send-code controls. Text watchers keep
 * phoneStr, codeStr and isPhoneNum current. Sending a code stores the returned smsid and starts a
 * 60-second resend countdown, and a phone bind needs all three values. A successful bind on either
 * path sets the tourist flag to 0 in ConsConfig and UserInfoManager, notifies the optional
 * listener, shows a toast and dismisses.
 */
package com.galmeto.base.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.LoginListener;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.ConsConfig;
import com.galmeto.base.R;
import com.galmeto.base.bean.SmsOverseas;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.viewmodel.BindingViewModel;
import com.galmeto.base.widget.LoadingDialog;

@NBSInstrumented
public class TouristBindingDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Holds whichever of view1 and view2 is showing; onClick swaps them by removing all children
     * first.
     */
    private FrameLayout flContent;
    private ImageButton btnCloseDialog;

    /**
     * Tip page holding the WeChat bind button and the button that switches to the phone page.
     */
    private View view1;
    /**
     * Phone page holding the number and code fields, the send-code text, the bind button and the
     * button back to the WeChat page.
     */
    private View view2;
    private Button btnGoPhone;
    private ImageView btnBindWeChat;
    private Button btnGoWeChat;
    private TextView tvSendCode;
    private EditText etInputPhone;
    private EditText etInputCode;
    private Button btnBindPhone;
    /**
     * Refreshed on each keystroke by TCUtils.isPhoneNumValid; sendCode refuses to request a code
     * while it is false.
     */
    private boolean isPhoneNum;
    private String phoneStr;
    private String codeStr;
    /**
     * Set from the send-SMS result and required, together with phoneStr and codeStr, before
     * bindMobilePhone is called.
     */
    private String smsid;
    private BindingViewModel bindingViewModel;
    private CountDownTimer timer;
    /**
     * True from the first countdown tick until onFinish or onDestroyView; while true, no new code
     * can be requested.
     */
    private boolean isCountting = false;

    public static TouristBindingDialog newInstance(){
        return new TouristBindingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the translucent no-title theme is in place before the dialog is
        // built.
        setStyle(0, R.style.TranslucentNoTitle);
    }

    @Override
    public void onStart() {
        super.onStart();

        //点击外部区域是否可以dismiss
        applyCancelable(false);
        //dialog的位置
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_tourist_binding;
    }

    @Override
    public void init() {
        flContent = getView().findViewById(R.id.fl_content);
        btnCloseDialog = getView().findViewById(R.id.btnCloseDialog);

        // Each page is inflated once with no parent so it can be attached to and detached from
        // flContent repeatedly, and its listeners survive the swaps.
        view1 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tourist_binding_tip, null);
        view2 = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tourist_binding_phone, null);

        btnGoPhone = view1.findViewById(R.id.btnGoPhone);
        btnBindWeChat = view1.findViewById(R.id.btnBindWeChat);
        btnGoWeChat = view2.findViewById(R.id.btnGoWeChat);
        tvSendCode = view2.findViewById(R.id.tvSendCode);
        etInputPhone = view2.findViewById(R.id.etInputPhone);
        etInputCode = view2.findViewById(R.id.etInputCode);
        btnBindPhone = view2.findViewById(R.id.btnBindPhone);

        // The tip page is shown first.
        flContent.addView(view1);

        etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both values come from the same text in the same callback, so isPhoneNum always
                // describes the current phoneStr.
                isPhoneNum = TCUtils.isPhoneNumValid(String.valueOf(s));
                phoneStr = String.valueOf(s);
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
                codeStr = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Counts down 60000 ms in 1000 ms steps, showing whole seconds by integer division; for
        // example, 42999 ms left gives 42 in the label.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(String.format("%ds后重发", millisUntilFinished / 1000));
                isCountting = true;
            }

            @Override
            public void onFinish() {
                // Restores the resend label and clears the flag so sendCode accepts requests
                // again.
                tvSendCode.setText("重新发送");
                isCountting = false;
            }
        };

        btnGoPhone.setOnClickListener(this);
        btnGoWeChat.setOnClickListener(this);
        btnCloseDialog.setOnClickListener(this);
        btnBindWeChat.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        btnBindPhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        //切换至手机号绑定
        if (id == R.id.btnGoPhone) {
            // The current page is detached before the other is added, because adding a view that
            // still has a parent throws an exception.
            flContent.removeAllViews();
            flContent.addView(view2);
        //切换至微信绑定
        } else if (id == R.id.btnGoWeChat) {
            flContent.removeAllViews();
            flContent.addView(view1);
        //三方登录：微信的openid
        } else if (id == R.id.btnBindWeChat) {
            thirdPartyLogin();
        } else if (id == R.id.tvSendCode) {
            sendCode();
        } else if (id == R.id.btnBindPhone) {
            // Both the number and the code must be non-empty; the number's format is checked only
            // in sendCode, not here.
            if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(codeStr)){
                // An empty smsid means no send-SMS result has arrived yet.
                if (!TextUtils.isEmpty(smsid)){
                    bindingViewModel.bindMobilePhone(codeStr, phoneStr, smsid);
                }else{
                    ToastUtil.show(getActivity(), "smsid为空，请重试");
                }

            }else{
                ToastUtil.show(getActivity(), "请输入手机号和验证码");
            }
        } else if (id == R.id.btnCloseDialog) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 发验证码
     */
    private void sendCode() {
        // A running countdown is checked before the number, so the wait message takes priority
        // over the invalid-number message.
        if (!isCountting){
            if (isPhoneNum){
                bindingViewModel.sendSms(phoneStr, "86");
            }else{
                ToastUtil.show(getActivity(), "请输入正确手机号码");
            }
        }else {
            ToastUtil.show(getActivity(), "请稍后再试");
        }
    }

    /**
     * 三方登录：微信的openid
     */
    private void thirdPartyLogin() {
        // The loading dialog is cancelled on cancel or error, or when the bind or toast observers fire.
        // onSuccess leaves it showing.
        LoadingDialog.getInstance().showLoadingDialog(getActivity());
        // Only onGetUserInfo moves the flow forward, passing the openid to uidBindWeiXin; the
        // outcome then arrives through the bind or toast observer.
        IcedShare.login(getActivity(), PlatformType.WEIXIN, new LoginListener() {
            @Override
            public void onCancel() {
                super.onCancel();
                LoadingDialog.getInstance().cancelLoadingDialog();
            }

            @Override
            public void onError(@NonNull String msg) {
                super.onError(msg);
                LoadingDialog.getInstance().cancelLoadingDialog();
            }

            @Override
            public void onGetUserInfo(@NonNull AuthUserInfo userInfo) {
                super.onGetUserInfo(userInfo);
                String openId = userInfo.getOpenid();
                bindingViewModel.uidBindWeiXin(openId);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
            }
        });
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();

        // Scoped to this dialog; the three observers below all use this dialog as their lifecycle
        // owner.
        bindingViewModel = ViewModelProviders.of(this, new ViewModelFactory(getActivity().getApplication(), getArguments())).get(BindingViewModel.class);
        bindingViewModel.getBindLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> listCommonParseModel) {
                // Any emission on this LiveData is treated as success; the payload is not
                // inspected.
                LoadingDialog.getInstance().cancelLoadingDialog();
                // The tourist flag is reset both in the global config and in the cached user info,
                // so later checks of either one agree.
                ConsConfig.INSTANCE.setTourist(0);
                UserInfoManager.INSTANCE.getUserInfo().set_tourist(0);
                if (onBindSuccessListener != null)
                    onBindSuccessListener.onBindSuccess();
                ToastUtil.show(getContext(), "绑定成功");
                dismiss();
            }
        });

        bindingViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String toastStr) {
                LoadingDialog.getInstance().cancelLoadingDialog();
                ToastUtil.show(getContext(), toastStr);
            }
        });

        // Stores the SMS id for bindMobilePhone and starts the resend countdown that init created.
        bindingViewModel.getSendSmsLiveData().observe(this, new Observer<SmsOverseas>() {
            @Override
            public void onChanged(@Nullable SmsOverseas smsOverseas) {
                smsid = smsOverseas.getSmsId();
                timer.start();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops ticks that would otherwise write to tvSendCode after the view is gone.
        // Resetting the flag lets a recreated view send a code again.
        if (timer != null) {
            timer.cancel();
        }
        isCountting = false;
        super.onDestroyView();
    }

    /**
     * Optional; when it is null, a successful bind only shows a toast and dismisses.
     */
    private OnBindSuccessListener onBindSuccessListener;

    public void setOnBindSuccessListener(OnBindSuccessListener onBindSuccessListener) {
        this.onBindSuccessListener = onBindSuccessListener;
    }

    public interface OnBindSuccessListener{
        void onBindSuccess();
    }


}
