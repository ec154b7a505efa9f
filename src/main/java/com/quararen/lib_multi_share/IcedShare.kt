package com.quararen.lib_multi_share

import android.app.Activity
import android.content.Intent
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.ShareContentText
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import com.quararen.lib_multi_share.platform.qq.QQHandler
import com.quararen.lib_multi_share.platform.wx.WxHandler
import com.tencent.mm.opensdk.modelbase.BaseResp

/** Share to and login with WeChat (session or moments) and QQ. */
object IcedShare {
    /** Platform of the last share or login. */
    var platform: PlatformType? = null
        private set

    /** Handler of the last share or login: the platform's answer goes to it. */
    var handler: PlatformHandler? = null
        private set

    @JvmStatic
    fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener) {
        start(activity, entity.platform).share(activity, content(activity, entity), listener)
    }

    @JvmStatic
    fun login(activity: Activity, type: PlatformType, listener: LoginListener) {
        start(activity, type).login(activity, listener)
    }

    private fun start(activity: Activity, type: PlatformType): PlatformHandler {
        platform = type
        val h = if (type == PlatformType.QQ) QQHandler(activity) else WxHandler(activity, type)
        handler = h
        return h
    }

    /** A bitmap makes an image share, a link a web page, anything else a text. */
    private fun content(activity: Activity, e: IcedShareEntity): BaseShareContent = when {
        e.bitmap != null -> ShareContextPic(e.bitmap, null, activity)
        e.link != null -> ShareContentWebPage(e.title, e.content, e.link, null, e.imageUrl)
        else -> ShareContentText(e.content ?: "")
    }
}

abstract class PlatformHandler {
    abstract fun share(activity: Activity, content: BaseShareContent, listener: ShareListener)

    abstract fun login(activity: Activity, listener: LoginListener)

    /** The platform app's answer when it returns through onActivityResult (QQ). */
    open fun onActivityResult(activity: Activity, data: Intent?, requestCode: Int, resultCode: Int) {}

    /** The platform app's answer through WXCallbackActivity (WeChat). */
    open fun onResp(resp: BaseResp) {}
}
