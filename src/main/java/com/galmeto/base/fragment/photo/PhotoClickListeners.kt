/*
 * Click handlers for PhotoFragment's picture page. Both find the PhotoView with id picture_view in
 * the fragment's view: one swaps in the high-quality bitmap, and the other saves whatever bitmap
 * that view shows.
 */
package com.galmeto.base.fragment.photo

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.github.chrisbanes.photoview.PhotoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.quararen.ut.BitmapUtils
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.R

/**
 * "See big image": loads the high-quality picture into the page in place of the thumbnail.
 */
class SeeBigImgClickListener(private val fragment: PhotoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        ImageLoader.with(fragment.context).load(fragment.img?.highQuality)
            .asBitmap(object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    fragment.view?.findViewById<PhotoView>(R.id.picture_view)?.setImageBitmap(bitmap)
                    // The button is hidden only after a successful load, so after a failure it
                    // stays for another try.
                    v.visibility = View.GONE
                }

                override fun onFailed(e: Throwable?) {
                    ToastUtil.show(fragment.context, "查看图失败")
                }
            })
    }
}

/**
 * "Save": writes the picture shown on the page to the app's image folder.
 */
class SaveImgClickListener(private val fragment: PhotoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val drawable = fragment.requireView().findViewById<PhotoView>(R.id.picture_view).drawable
        val path = FileConstants.IMAGE_PATH + System.currentTimeMillis() + ".jpeg"
        // Only a BitmapDrawable can be saved; any other drawable, or a false from saveBitmap,
        // shows the failure toast. The millisecond timestamp keeps successive saves from sharing a
        // path.
        val saved = drawable is BitmapDrawable && BitmapUtils.saveBitmap(drawable.bitmap, path)
        ToastUtil.show(fragment.context, if (saved) "已保存到$path" else "保存失败")
    }
}
