package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformHandler
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class WxHandler(activity: Activity, private val type: PlatformType) : PlatformHandler() {
    private val api = WXAPIFactory.createWXAPI(activity, APP_ID, true).apply { registerApp(APP_ID) }
    private var listener: BaseListener? = null

    private fun ready(listener: BaseListener): Boolean {
        this.listener = listener
        if (!api.isWXAppInstalled) {
            listener.onError("未安装微信客户端")
            return false
        }
        return true
    }

    override fun share(activity: Activity, content: BaseShareContent, listener: ShareListener) {
        if (!ready(listener)) return
        val url = content.imageUrl
        if (content is ShareContentWebPage && !url.isNullOrEmpty()) {
            // The web page's thumbnail is loaded from its image url first.
            MainScope().launch {
                val pic = ShareContextPic(null, url, activity)
                pic.loadBitmap(url)
                content.bitmap = pic.bitmap
                api.sendReq(WxShareHelper.buildRequest(content, type))
            }
        } else {
            api.sendReq(WxShareHelper.buildRequest(content, type))
        }
    }

    override fun login(activity: Activity, listener: LoginListener) {
        if (!ready(listener)) return
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    override fun onResp(resp: BaseResp) {
        WxShareHelper.handleResponse(resp, listener)
    }

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
