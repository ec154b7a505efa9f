/*
 * Shares content and signs users in through the WeChat app, then turns the login code into a user
 * profile over WeChat's web API. share() and login() both pass through ready(), which stores the
 * caller's listener, so the one handler answers only the most recent request. WXCallbackActivity
 * later hands WeChat's answer to onResp, which first gives it to WxShareHelper.handleResponse and,
 * for a successful login, fetches the profile on the IO dispatcher and reports it on the main
 * thread.
 */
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder

internal class WxHandler(activity: Activity, private val type: PlatformType) : PlatformHandler() {
    private val api = WXAPIFactory.createWXAPI(activity, APP_ID, true).apply { registerApp(APP_ID) }
    private var listener: BaseListener? = null

    /**
     * The listener is stored before the install check, so even a refused request leaves it set for
     * onResp; false tells the caller to stop.
     */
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
        // Only a web page with a non-empty image url waits for a thumbnail; any other content, or
        // a page without url, is sent at once.
        if (content is ShareContentWebPage && !url.isNullOrEmpty()) {
            // The web page's thumbnail is loaded from its image url first.
            MainScope().launch {
                val pic = ShareContextPic(null, url, activity)
                pic.loadBitmap(url)
                content.bitmap = pic.bitmap
                // The request is built only after content.bitmap has been set from the loaded
                // picture.
                api.sendReq(WxShareHelper.buildRequest(content, type))
            }
        } else {
            api.sendReq(WxShareHelper.buildRequest(content, type))
        }
    }

    override fun login(activity: Activity, listener: LoginListener) {
        if (!ready(listener)) return
        // WeChat answers this through onResp with a SendAuth.Resp whose code userInfo() exchanges.
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    override fun onResp(resp: BaseResp) {
        // Runs for every answer, including when no listener has been stored yet.
        WxShareHelper.handleResponse(resp, listener)
        // The local copy keeps the listener current when the answer arrives, so a later share
        // cannot take over this login's profile result.
        val listener = listener ?: return
        // Share answers and failed or cancelled logins stop here.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MainScope().launch {
                // runCatching also catches network and JSON errors and the errcode exception from
                // get(); an error without a message is reported as the fixed text.
                runCatching { withContext(Dispatchers.IO) { userInfo(resp.code) } }
                    .onSuccess { listener.onGetUserInfo(it) }
                    .onFailure { listener.onError(it.message ?: "授权失败") }
            }
        }
    }

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        private const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"

        /** WeChat's web sign-in API; the "shipin.server" setting points it at the stub server's stand-in. */
        private val API = System.getProperty("shipin.server") ?: "https://api.weixin.example/"

        /** The login code for an access token and openid, then that user's profile (WeChat's sns API). */
        private fun userInfo(code: String): AuthUserInfo {
            // Only the code is URL-encoded; the app id and secret are inserted as they are.
            val token = get("sns/oauth2/access_token?appid=$APP_ID&secret=$APP_SECRET&code=" +
                URLEncoder.encode(code, "UTF-8") + "&grant_type=authorization_code")
            val user = get("sns/userinfo?access_token=" + token.getString("access_token") + "&openid=" + token.getString("openid"))
            // Missing profile fields become empty strings, but a missing openid throws and the
            // login fails.
            return AuthUserInfo(user.optString("nickname"), user.optString("headimgurl"), user.optString("sex"),
                user.optString("unionid"), user.getString("openid"))
        }

        private fun get(path: String): JSONObject {
            val answer = JSONObject(URL(API + path).readText())
            // A body without errcode reads as 0 and passes; any other value throws with errmsg as
            // the message.
            if (answer.optInt("errcode") != 0) throw IllegalStateException(answer.optString("errmsg"))
            return answer
        }
    }
}
