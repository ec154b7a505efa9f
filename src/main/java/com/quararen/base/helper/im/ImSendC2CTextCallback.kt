/*
 * Passes send success and error results unchanged to an optional ImCallback, and does nothing when
 * that callback is null.
 */
package com.quararen.base.helper.im

import com.quararen.im.ImCallback

internal class ImSendC2CTextCallback(private val callback: ImCallback?) : ImCallback {
    override fun onSuccess() {
        callback?.onSuccess()
    }

    override fun onError(code: Int, msg: String?) {
        callback?.onError(code,msg)
    }

}
