package com.galmeto.im

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * Result of marking one peer's messages read; nothing waits for it.
 */
internal class SetReadMessageCallback : V2TIMCallback {
    override fun onSuccess() {}
    override fun onError(code: Int, desc: String?) {}
}
