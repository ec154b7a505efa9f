package com.quararen.lib_multi_share.content

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Hands the loaded bitmap to [pic] and resumes with the image path; a failed load resumes with ""
 * and leaves the bitmap null.
 */
class BitmapTarget(
    private val cont: Continuation<String>,
    private val pic: ShareContextPic,
    private val path: String?
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        pic.bitmap = resource
        cont.resume(path ?: "")
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        cont.resume("")
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
