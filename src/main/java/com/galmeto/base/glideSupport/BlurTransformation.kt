/*
 * A Glide transformation that blurs by shrinking and then enlarging with filtering; radius sets
 * both the shrink factor and the cache key.
 */
package com.galmeto.base.glideSupport

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs an image: it is shrunk by [radius] and drawn back at full size with filtering.
 */
class BlurTransformation(private val context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Integer division by radius, floored at 1 pixel. A 1080x720 image with radius 25 shrinks
        // to 43x28 and is then scaled back to 1080x720.
        val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, toTransform.width / radius), maxOf(1, toTransform.height / radius), true)
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Puts radius in the cache key, so blurs of different strength get separate disk cache
        // entries.
        messageDigest.update("BlurTransformation$radius".toByteArray())
    }
}
