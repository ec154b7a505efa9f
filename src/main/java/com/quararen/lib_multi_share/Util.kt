package com.quararen.lib_multi_share

import android.content.Context
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object Util {
    /** Writes the bitmap as a JPEG into the cache folder and returns its path. */
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        val file = File(context.externalCacheDir ?: context.cacheDir, "share_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /** A thumbnail at most 150 px wide as JPEG bytes (WeChat takes thumbnails under 32 KB). */
    fun bitmapToBytes(bitmap: Bitmap?): ByteArray? {
        if (bitmap == null) return null
        val width = minOf(150, bitmap.width)
        val height = maxOf(1, bitmap.height * width / maxOf(1, bitmap.width))
        val thumb = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }
}
