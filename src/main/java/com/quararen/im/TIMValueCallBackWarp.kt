/*
 * Adapts an IM SDK send callback to ImCallback, dropping the sent message and progress updates; a
 * null callback silences both outcomes.
 */
package com.quararen.im

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

internal class TIMValueCallBackWarp(private val callback: ImCallback?) : V2TIMSendCallback<V2TIMMessage>{
    override fun onSuccess(message: V2TIMMessage?) {
        callback?.onSuccess()
    }

    override fun onError(code: Int, desc: String?) {
        callback?.onError(code, desc)
    }

    override fun onProgress(progress: Int) {

    }
}
