package com.quararen.base.helper.im

import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/** Borrowed (owner: IM): the IM calls the main screen makes. */
object ImHelper {
    /** Joins an IM group; a failure is only logged. */
    @JvmStatic
    fun joinGroup(groupId: String) {
        V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {
                LogUtil.d("joinGroup $groupId: $code $desc")
            }
        })
    }
}
