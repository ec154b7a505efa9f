/*
 * Shows a web page in a bare WebView built in code. Subclasses change the page by overriding url.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.galmeto.base.env.WebUrlConfig

/** 用户协议: the agreement page of the web host. */
open class UserAgreementFragment : Fragment() {
    protected open fun url(): String = WebUrlConfig.WEB_LINK_US

    /**
     * The page starts loading as soon as the view is built, with WebView defaults, so JavaScript
     * stays off.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { loadUrl(url()) }
}
