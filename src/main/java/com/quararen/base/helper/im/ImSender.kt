package com.quararen.base.helper.im

import com.quararen.json.JsonUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/** Sends room messages to an IM group as custom messages carrying their JSON. */
object ImSender {
    /** msg: a message bean, or its JSON already. */
    fun sendGroupMessage(groupId: String, msg: Any, callback: V2TIMSendCallback<V2TIMMessage>?) {
        val json = msg as? String ?: JsonUtil.toJson(msg)
        val message = V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())
        V2TIMManager.getMessageManager().sendMessage(message, null, groupId, 0, false, null, callback)
    }
}
