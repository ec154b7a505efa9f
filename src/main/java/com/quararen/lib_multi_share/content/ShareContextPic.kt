/*
 * Image share content backed by a bitmap; its local path is produced by saving that bitmap on
 * every read, and loadBitmap suspends until the Glide target it builds resumes the continuation.
 */
package com.quararen.lib_multi_share.content

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.quararen.lib_multi_share.Util
import kotlin.coroutines.suspendCoroutine

class ShareContextPic(
    var bitmap: Bitmap?, var imagePath: String?,
    var context: Context
) : BaseShareContent {
    override val mediaType: MediaType?
        get() = MediaType.IMAGE
    /**
     * Reading this throws when bitmap is null, and each read saves a file.
     */
    override val localImagePath: String?
        get() = Util.saveBitmap(context, bitmap!!)

    override val thumbData: ByteArray?
        get() = Util.bitmapToBytes(bitmap)
    suspend fun loadBitmap(imagePath: String?): String =
        suspendCoroutine { continuation ->
            Glide.with(context).asBitmap()
                .load(imagePath)
                .into(BitmapTarget(continuation, this, imagePath))
        }
}
