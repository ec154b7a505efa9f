package com.galmeto.base.widget.addiction

import com.blankj.utilcode.util.ActivityUtils
import com.quararen.renovace2.RenovaceCallback

/**
 * Keeps the fetched state for [uid] and answers the check: true lets the action go on; a check
 * that may [jump] opens the real-name form instead (false) while it is due; a failure gives null.
 */
open class CheckAddictionForeCallback(
    private val uid: String,
    private val call: (Boolean?) -> Unit,
    private val jump: Boolean
) : RenovaceCallback<AddictionModel>() {
    override fun onSuccess(data: AddictionModel) {
        data.uid = uid
        PreventAddictionView.addictionModel = data
        if (jump && data.is_new == "1" && data.is_auth != "1") {
            ActivityUtils.getTopActivity()?.let { PreventAddictionView.startEditAddiction(it) }
            call(false)
        } else {
            call(true)
        }
    }

    override fun onError(e: Throwable) {
        call(null)
    }
}
