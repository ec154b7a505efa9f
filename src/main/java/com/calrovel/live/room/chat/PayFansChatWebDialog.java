package com.calrovel.live.room.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.galmeto.base.bean.WebTransportModel;

/**
 * Borrowed (owner: issue 14, a BaseWebDialog): the fan-card payment page (buyFanCard, agentId = the anchor) in a dialog.
 */
public class PayFansChatWebDialog extends DialogFragment {
    private WebTransportModel webModel;

    public void setWebModel(WebTransportModel webModel) {
        this.webModel = webModel;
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
