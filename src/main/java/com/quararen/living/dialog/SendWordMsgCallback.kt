/*
 * Gives IM message sends a callback that ignores both success and error.
 */
package com.quararen.living.dialog

import com.quararen.im.ImCallback

/**
 * @Description 消息发送回调，结果不做处理
 */
class SendWordMsgCallback internal constructor() :
    ImCallback {

    override fun onSuccess() {
    }

    override fun onError(code: Int, msg: String?) {
    }
}
