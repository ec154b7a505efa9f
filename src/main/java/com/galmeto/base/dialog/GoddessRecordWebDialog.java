/*
 * A bare WebView is the dialog's whole content, and it loads webModel.url as soon as the view is
 * created. setWebModel must run before that, or webModel is null there.
 */
package com.galmeto.base.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.galmeto.base.bean.WebTransportModel;

/**
 * The goddess-kiss record page (webModel.url) in a web dialog.
 */
public class GoddessRecordWebDialog extends DialogFragment {
    private WebTransportModel webModel;

    public void setWebModel(WebTransportModel webModel) {
        this.webModel = webModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code, so no layout file applies.
        WebView webView = new WebView(inflater.getContext());
        webView.loadUrl(webModel.url);
        return webView;
    }
}
