package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quararen.lib_multi_share.IcedShare
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Base of the app's wxapi.WXEntryActivity: WeChat's login and share answers in the intent go to the
 * handler of the last share or login; the subclass's own onReq/onResp see every answer.
 */
open class WXCallbackActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deliver(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deliver(intent)
    }

    private fun deliver(intent: Intent) {
        WXAPIFactory.createWXAPI(this, WxHandler.APP_ID, false).handleIntent(intent, object : IWXAPIEventHandler {
            override fun onReq(req: BaseReq) {}

            override fun onResp(resp: BaseResp) {
                if (resp.type == ConstantsAPI.COMMAND_SENDAUTH || resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    IcedShare.handler?.onResp(resp)
                    finish()
                }
            }
        })
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {}
}
