package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import com.quararen.lib_multi_share.IcedShare
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** Base of the app's wxapi.WXEntryActivity: WeChat's answers go to the handler of the last share or login. */
open class WXCallbackActivity : Activity(), IWXAPIEventHandler {
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        IcedShare.handler?.onResp(resp)
        finish()
    }
}
