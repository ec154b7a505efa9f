package com.galmeto.im

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * Result of marking a whole conversation read; nothing waits for it.
 */
internal class SetAllReadMessageCallback : V2TIMCallback {
    override fun onSuccess() {}
    override fun onError(code: Int, desc: String?) {}
}
