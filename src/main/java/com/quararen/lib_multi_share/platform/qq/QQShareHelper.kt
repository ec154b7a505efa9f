/*
 * Builds the Bundle passed to QQ sharing from share content, keyed by request type: web pages use
 * type 1, single local images type 5 and image lists type 3. buildBundle dispatches on media type,
 * rejects oversize images through the listener before any bundle exists, and adds title and
 * summary afterward; other types yield null.
 */
package com.quararen.lib_multi_share.platform.qq

import android.os.Bundle
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import java.io.File

internal object QQShareHelper {
    fun buildBundle(content: BaseShareContent, listener: ShareListener): Bundle? {
        var bundle: Bundle? = null
        when (content.mediaType) {
            // The casts assume WEBPAGE content is a ShareContentWebPage and IMAGE content a
            // ShareContextPic; another implementation would throw here.
            MediaType.WEBPAGE -> bundle = buildWebPageBundle(content as ShareContentWebPage)
            MediaType.IMAGE -> {
                // For ShareContextPic, localImagePath saves the bitmap on each read, so this check
                // and buildImageBundle each write a file.
                if (!checkImageSize(content.localImagePath, listener)) {
                    return null
                }
                bundle = buildImageBundle(content as ShareContextPic)
            }
            else -> bundle = null
        }
        // Title and summary go on both request types.
        if (bundle != null) {
            bundle.putString("title", content.title)
            bundle.putString("summary", content.summary)
            return bundle
        }
        return bundle
    }

    fun buildArticleBundle(content: BaseShareContent): Bundle? {
        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", content.title)
        bundle.putString("summary", content.summary)
        bundle.putString("targetUrl", content.targetUrl)
        // The image URL travels as a one-element list, which may hold null.
        val imgUrls = ArrayList<String?>()
        imgUrls.add(content.imageUrl)
        bundle.putStringArrayList("imageUrl", imgUrls)
        return bundle
    }

    fun buildWebPageBundle(content: ShareContentWebPage): Bundle {
        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("targetUrl", content.targetUrl)
        bundle.putString("imageUrl", content.imageUrl)
        return bundle
    }

    fun buildImageBundle(content: ShareContextPic): Bundle {
        val bundle = Bundle()
        bundle.putInt("req_type", 5)
        bundle.putString("imageLocalUrl", content.localImagePath)
        return bundle
    }

    fun isSupported(type: MediaType): Boolean {
        return type == MediaType.WEBPAGE || type == MediaType.IMAGE
    }

    fun buildImageListBundle(content: BaseShareContent): Bundle? {
        val bundle = Bundle()
        bundle.putInt("req_type", 3)
        bundle.putString("summary", content.summary)
        val imgUrls = ArrayList<String?>()
        // The cast fails when localImagePath is null.
        imgUrls.add(content.localImagePath as String)
        bundle.putStringArrayList("imageUrl", imgUrls)
        return bundle
    }

    // Rejects local images of 5 MB or more
    fun checkImageSize(imagePath: String?, listener: ShareListener): Boolean {
        // A null path passes, and File.length() returns 0 for a missing file, so that passes too;
        // a file of 5,242,880 bytes fails, and one byte less passes.
        if (imagePath != null) {
            val imgFile = File(imagePath)
            if (imgFile.length() >= 1024 * 1024 * 5) {
                listener.onError("MSG_SHARE_IMAGE_TOO_LARGE_ERROR")
                return false
            }
        }
        return true
    }
}
