package com.quararen.living.callback

import android.view.View
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType

/** Taps in the room's chat and user lists: on a user (opens their card) or on a message of a type. */
interface WordClickListener {
    fun onUserInfoClick(view: View, userInfo: UserInfo)

    fun onRoomMsg(type: MsgType, roomId: String)
}
