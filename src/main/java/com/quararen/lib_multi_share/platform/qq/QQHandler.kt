/*
 * QQ's PlatformHandler, built on the Tencent SDK. share and login each store a UiListener in
 * uiListener, because QQ answers through the activity's onActivityResult, and that method hands
 * the result to the listener stored last. Login chains two calls: the token answer sets the SDK's
 * open id and access token, then a user-info request whose answer becomes an AuthUserInfo with an
 * empty unionid. Errors and cancels go to the caller's listener.
 */
package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import android.content.Intent
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformHandler
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

internal class QQHandler(activity: Activity) : PlatformHandler() {
    private val tencent = Tencent.createInstance(APP_ID, activity)
    private var uiListener: IUiListener? = null

    override fun share(activity: Activity, content: BaseShareContent, listener: ShareListener) {
        // When the helper builds no bundle, nothing is shared and uiListener keeps its old value.
        val bundle = QQShareHelper.buildBundle(content, listener) ?: return
        uiListener = UiListener(listener) { listener.onSuccess() }
        tencent.shareToQQ(activity, bundle, uiListener)
    }

    override fun login(activity: Activity, listener: LoginListener) {
        uiListener = UiListener(listener) { token ->
            val openid = token.optString("openid")
            tencent.setOpenId(openid)
            tencent.setAccessToken(token.optString("access_token"), token.optString("expires_in"))
            // Runs only after setOpenId and setAccessToken, so qqToken carries both into the
            // user-info request.
            UserInfo(activity, tencent.qqToken).getUserInfo(UiListener(listener) {
                listener.onGetUserInfo(AuthUserInfo(it.optString("nickname"), it.optString("figureurl_qq_2"),
                        it.optString("gender"), "", openid))
            })
        }
        tencent.login(activity, "all", uiListener)
    }

    override fun onActivityResult(activity: Activity, data: Intent?, requestCode: Int, resultCode: Int) {
        // Before any share or login, uiListener is still null.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
    }

    private class UiListener(val listener: BaseListener, val done: (JSONObject) -> Unit) : IUiListener {
        /**
         * A response that is not a JSONObject becomes an empty one, so the optString calls give ""
         * instead of failing.
         */
        override fun onComplete(response: Any?) = done(response as? JSONObject ?: JSONObject())

        override fun onError(error: UiError) = listener.onError(error.errorMessage ?: "")

        override fun onCancel() = listener.onCancel()
    }

    companion object {
        const val APP_ID = "YOUR_QQ_APP_ID"
    }
}
