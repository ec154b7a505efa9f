package com.quararen.matisse

import androidx.fragment.app.FragmentActivity
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.PickFragment
import com.fenrinor.mediapicker.Size

/** Photos and videos from the system camera and picker; the callback gets local file paths. */
class KdMatisse(private val activity: FragmentActivity) {
    fun openCamera(size: Size, callback: PickCallback) = PickFragment.camera(activity, callback)

    fun openAlbum(size: Size, callback: PickCallback) =
        PickFragment.pick(activity, arrayOf("image/*"), 1, callback)

    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean) = Selection(mimeTypes)

    inner class Selection(private val mimeTypes: Set<MimeType>) {
        private var max = 1

        fun maxSelectable(max: Int) = apply { this.max = max }

        /** Theme, counting and thumbnail scale belong to the system picker here. */
        fun theme(themeRes: Int) = this

        fun countable(countable: Boolean) = this

        fun thumbnailScale(scale: Float) = this

        fun forResult(callback: PickCallback) =
            PickFragment.pick(activity, mimeTypes.map { it.mime }.toTypedArray(), max, callback)
    }
}
