package com.quararen.base.helper.im

import com.quararen.base.been.im.C2CMsgBean

/**
 * Result of ImHelper.getLocalMessages: newest first, with the time of the oldest.
 */
interface GetLocalMessageCallBack {
    fun onSuccess(list: MutableList<C2CMsgBean>, time: Long)
    fun onError(code: Int, desc: String?)
}
