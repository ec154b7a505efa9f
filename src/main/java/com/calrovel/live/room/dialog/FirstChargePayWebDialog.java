package com.calrovel.live.room.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.bean.WebTransportModel;

/**
 * Borrowed (owner: issue 14, a BaseWebDialog): the first-charge payment page in a dialog.
 */
public class FirstChargePayWebDialog extends DialogFragment {
    private WebTransportModel webModel;

    public WebTransportModel getWebModel() {
        return webModel;
    }

    public void setWebModel(WebTransportModel webModel) {
        this.webModel = webModel;
    }

    public void show(FragmentManager manager) {
        show(manager, "FirstChargePayWebDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext());
        WebView webView = new WebView(requireContext());
        webView.loadUrl(webModel.url + "?uid=" + webModel.agentId);
        dialog.setContentView(webView);
        return dialog;
    }
}
