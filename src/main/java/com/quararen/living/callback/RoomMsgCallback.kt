package com.quararen.living.callback

import com.quararen.im.been.ActionMsgBean

/** Gets the room's IM messages that the channel passes on. */
interface RoomMsgCallback {
    fun onRoomMsg(bean: ActionMsgBean)
}
