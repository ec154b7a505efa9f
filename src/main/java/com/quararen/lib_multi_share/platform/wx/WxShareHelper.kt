/*
 * Converts share content into a WeChat SDK send request and maps the SDK's response codes onto
 * listener callbacks. buildRequest fills a media message with title, summary, thumbnail and a
 * type-specific media object, then picks the scene; handleResponse turns each result code into one
 * listener call and logs a status label.
 */
package com.quararen.lib_multi_share.platform.wx

import android.util.Log
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

internal object WxShareHelper {
    fun isSupported(mediaType: MediaType): Boolean {
        return mediaType == MediaType.WEBPAGE || mediaType == MediaType.TEXT || mediaType == MediaType.IMAGE
    }

    fun buildRequest(content: BaseShareContent, type: PlatformType): SendMessageToWX.Req {
        val message = WXMediaMessage()
        message.title = content.title
        message.description = content.summary
        message.mediaObject = buildMediaObject(content)
        message.thumbData = content.thumbData
        var sdkType = SendMessageToWX.Req.WXSceneTimeline
        // Only WEIXIN selects the chat session scene; every other platform type shares to the
        // timeline.
        if (type == PlatformType.WEIXIN ) {
            sdkType = SendMessageToWX.Req.WXSceneSession
        }
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the transaction id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = sdkType

        return req
    }

    private fun buildMediaObject(content: BaseShareContent): WXMediaMessage.IMediaObject? {
        // Content without a media type gets no media object, as do types outside the three
        // branches.
        val mediaType = content.mediaType ?: return null

        var mediaObject: WXMediaMessage.IMediaObject? = null
        when (mediaType) {
            MediaType.TEXT -> {
                mediaObject =
                    WXTextObject()
                mediaObject.text = content.summary
            }
            MediaType.WEBPAGE -> {
                mediaObject =
                    WXWebpageObject()
                mediaObject.webpageUrl = content.targetUrl
            }
            MediaType.IMAGE -> {
                mediaObject =
                    WXImageObject()
                // For ShareContextPic this read saves the bitmap and returns the new file path.
                mediaObject.imagePath = content.localImagePath
            }
            else -> {
            }
        }
        return mediaObject
    }

    fun handleResponse(resp: BaseResp, listener: BaseListener?) {
        var msgStatus = ""
        // Success, cancel, denial and -3 each map to a fixed outcome; any other code reports its
        // number and the SDK error string.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                msgStatus = "分享成功"
                listener?.onSuccess()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                msgStatus = "分享取消"
                listener?.onCancel()
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                msgStatus = "分享被拒绝"
                listener?.onError("发送被拒绝")
            }
            -3 -> {
                msgStatus = "分享失败"
                listener?.onError("发送失败")
            }
            else -> listener?.onError("未知错误" + " code:" + resp.errCode + ",message:" + resp.errStr)
        }
        // The status label feeds only this debug log and stays empty for unlisted codes.
        Log.d("WxShareHelper-------->", "<---------->$msgStatus")
    }
}
