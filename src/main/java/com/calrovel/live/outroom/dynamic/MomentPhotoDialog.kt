/*
 * Shows a sheet anchored to the bottom of the screen and passes the photo or video choice to the
 * Callback given by setCallBack. Cancel only closes the sheet.
 */
package com.calrovel.live.outroom.dynamic

import android.view.View
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Bottom sheet of the publish screen: pick photos, pick a video, or cancel.
 */
class MomentPhotoDialog : BaseDialogFragment() {
    /**
     * Stays null until setCallBack is called; the safe calls below then only close the sheet.
     */
    private var callBack: Callback? = null

    interface Callback {
        fun onPhoto()
        fun onVideo()
    }

    fun setCallBack(callBack: Callback) {
        this.callBack = callBack
    }

    override fun getViewLayoutId() = R.layout.dialog_moment_photo

    override fun init() {
        applyGravityStyle(GravityEnum.Bottom)
        // Each choice closes the sheet first and then calls the callback, so any screen the
        // callback opens comes up while the sheet is already closing.
        requireView().findViewById<View>(R.id.tvPhoto).setOnClickListener {
            dismiss()
            callBack?.onPhoto()
        }
        requireView().findViewById<View>(R.id.tvVideo).setOnClickListener {
            dismiss()
            callBack?.onVideo()
        }
        requireView().findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
