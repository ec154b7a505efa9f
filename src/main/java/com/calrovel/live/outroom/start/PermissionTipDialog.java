/*
 * Shows a non-cancelable consent prompt with two red clickable ranges, for the user agreement and
 * privacy statement, and cancel and confirm buttons. onCreateView inflates the layout and calls
 * initView, which wires the buttons and builds the spanned text. Each button writes the boolean
 * cleannetread under "cleannet", false for cancel and true for confirm, then calls the matching
 * listener method and closes. Confirm also sets PermissionInfoConfirm under PermissionState before
 * notifying.
 */
package com.calrovel.live.outroom.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

/**
 * 授权弹窗
 */
public class PermissionTipDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvUserInfo;
    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * Optional callback; null until set, which onClick checks for both buttons.
     */
    private PermissionTipDialog.OnClickConfirmListener onClickConfirmListener;

    /**
     * The views are looked up before setClickState, which needs tvUserInfo.
     */
    private void initView(View rootView) {
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
        tvUserInfo = rootView.findViewById(R.id.tvUserInfo);
        setListener();
        setClickState();
    }

    /**
     * Holds no arguments; after recreation the listener must be set again or clicks notify no one.
     */
    public static PermissionTipDialog newInstance() {
        PermissionTipDialog dialog = new PermissionTipDialog();
        return dialog;
    }

    /**
     * Offsets [33,39) and [40,46) are fixed indices into the string resource. The text must be at
     * least 46 characters long, or setSpan throws IndexOutOfBoundsException, and edits or
     * translations must keep the ranges on the intended words.
     */
    private void setClickState() {
        String content = getString(R.string.login_toast_info);
        SpannableString userInfoString = new SpannableString(content);
        userInfoString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebTransportModel model = new WebTransportModel();
                // The URL is the configured base plus "?tune=" and the channel from ChannelUtil.
                model.url = WebUrlConfig.INSTANCE.getLanprotocolsc()  + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                model.title = "用户协议";
                if (!model.url.isEmpty()) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    // The model is passed under "msgBanner", the key WebActivity receives in both
                    // spans.
                    bundle.putSerializable("msgBanner", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(Color.parseColor("#FF0000"));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Works like the first span but opens the privacy statement for [40,46).
        userInfoString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebTransportModel model = new WebTransportModel();
                model.url = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                model.title = "隐私声明";
                if (!model.url.isEmpty()) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(Color.parseColor("#FF0000"));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 40, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserInfo.setText(userInfoString);
        tvUserInfo.setTextColor(Color.parseColor("#757575"));
        // Needed so taps on the text are routed to the spans' onClick.
        tvUserInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setListener() {
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel records false before onCancel, so the listener sees the refusal already
                // stored.
                SharedPreferencesTool.putValue(getActivity(), "cleannet", "cleannetread", false);
                if (null != onClickConfirmListener) {
                    onClickConfirmListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btnConfirm:
                // Confirm stores cleannetread true, then PermissionInfoConfirm, then calls
                // onConfirm, so both flags are written when the listener runs.
                SharedPreferencesTool.putValue(getActivity(), "cleannet", "cleannetread", true);
                permissionStateCheck();
                if (null != onClickConfirmListener) {
                    onClickConfirmListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, so it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_permission_tip, container, false);
        initView(rootView);
        // Back presses and outside taps do not close the dialog; the user must choose a button.
        setCancelable(false);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void permissionStateCheck() {
        // Writes true only if the stored value, which defaults to false, is false; repeated
        // confirms leave it unchanged.
        if (!SpUtil.get("PermissionState").getBoolean("PermissionInfoConfirm", false)) {
            SpUtil.get("PermissionState").put("PermissionInfoConfirm", true);
        }
    }

    public void setOnClickConfirmListener(PermissionTipDialog.OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }

    /**
     * Reports both outcomes, unlike PermissionTipAgainDialog's listener, which has only onConfirm.
     */
    public interface OnClickConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
