package com.calrovel.live.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * Borrowed (owner: the web dialogs, a BaseWebDialog subclass): the first-charge pay page of
 * webModel, for the user webModel.agentId.
 */
class FirstChargePayWebDialog : BaseDialogFragment() {
    var webModel: WebTransportModel? = null

    override fun getViewLayoutId() = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext())

    override fun init() {
        (requireView() as WebView).loadUrl("${webModel!!.url}?agentId=${webModel!!.agentId}")
    }
}
