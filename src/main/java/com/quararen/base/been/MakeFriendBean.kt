package com.quararen.base.been

import com.quararen.base.been.im.MsgBean

/** A world-chat line as its row shows it: the sender and their room. */
class MakeFriendBean(msgBean: MsgBean) {
    val face: String = msgBean.msg?.fromUserInfo?.avatar ?: ""
    val nickname: String? = msgBean.msg?.fromUserInfo?.nickname
    val content: String? = msgBean.msg?.content
    val wealth_level: Int = msgBean.msg?.fromUserInfo?.wealth_level?.grade ?: 0
    val gender: Int = msgBean.msg?.fromUserInfo?.gender ?: 0
    val room_id: String? = msgBean.msg?.roomId
}
