/*
 * Holds web-page share data whose nullable raw fields back the non-null BaseShareContent
 * properties, each falling back to an empty string. The setters replace raw values after
 * construction, and the thumbnail comes from the current bitmap.
 */
package com.quararen.lib_multi_share.content

import android.graphics.Bitmap
import com.quararen.lib_multi_share.Util

 class ShareContentWebPage(
    mTitle: String?,
    mSummary: String?,
    mUrl: String?,
    var bitmap: Bitmap?,
    imagePath: String?
) : BaseShareContent {
    var rawTitle: String? = null
        private set
    var rawSummary: String? = null
        private set
    var rawUrl: String? = null
        private set
    var rawImagePath: String? = null
        private set

    fun setTitle(title: String?) {
        rawTitle = title
    }

    fun setUrl(url: String?) {
        rawUrl = url
    }

    fun setSummary(summary: String?) {
        rawSummary = summary
    }

    fun setImagePath(imagePath: String?) {
        rawImagePath = imagePath
    }

    override val mediaType: MediaType?
        get() = MediaType.WEBPAGE

            override val title: String
                get() = rawTitle ?: ""

            /**
             * Exposes the image path as the image URL; a null path also becomes an empty string
             * here.
             */
            override val imageUrl: String?
                get() = rawImagePath ?: ""

            override val summary: String
                get() = rawSummary ?: ""

            override val targetUrl: String
                get() = rawUrl ?: ""

            /**
             * Computed from the bitmap on each read, so a replaced bitmap is reflected.
             */
            override val thumbData: ByteArray?
                get() = Util.bitmapToBytes(bitmap)

    /**
     * Runs after the null field initializers above, so constructor values win; moved above them,
     * the fields would be reset to null.
     */
    init {
        rawTitle = mTitle
        rawSummary = mSummary
        rawUrl = mUrl
        rawImagePath = imagePath
    }
}
