/*
 * Collects the three fields, trimmed, and sends them through MineViewModel.cardRecognition while
 * the shared loading dialog is up. The reply on getIdentityAuthLiveData dismisses that dialog and
 * toasts the reply's message. The screen closes only when the reply's code is 200.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.outroom.viewmodel.MineViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.widget.LoadingDialog;

/**
 * Real-name check asked before a viewer's link-mic: name, ID number and phone go to the server;
 * on success the screen closes, otherwise the server's message is shown.
 */
public class IdentityAuthActivity extends com.galmeto.base.BaseActivity<MineViewModel> {
    /**
     * These are looked up once in setViewData and read again on each submit tap.
     */
    private EditText etAuthName, etAuthCard, etAuthPhone;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_identity_auth;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        setTitle(R.string.core_identity_auth);
        etAuthName = findViewById(R.id.etAuthName);
        etAuthCard = findViewById(R.id.etAuthCard);
        etAuthPhone = findViewById(R.id.etAuthPhone);
        findViewById(R.id.btnAuthSubmit).setOnClickListener(v -> {
            // This screen dismisses the dialog only when a reply reaches the observer below.
            LoadingDialog.getInstance().showLoadingDialog(this);
            // The fields are trimmed but not checked here, so a blank field goes out as an empty
            // string.
            viewModel.cardRecognition(etAuthName.getText().toString().trim(),
                    etAuthCard.getText().toString().trim(), etAuthPhone.getText().toString().trim());
        });
    }

    @Override
    protected void observeLiveData() {
        viewModel.getIdentityAuthLiveData().observe(this, result -> {
            LoadingDialog.getInstance().cancelLoadingDialog();
            ToastUtils.showToast(this, result.message);
            // Any other code keeps the screen open with the fields as typed, so the user can
            // correct them and submit again.
            if (result.code == 200) {
                finish();
            }
        });
    }
}
