package com.quararen.base

import com.fenrinor.asbroom.RoomSession
import com.quararen.base.been.ChatRoomInfo

/** The rooms the room screen can swipe through, and the one shown. */
object RoomListManager {
    val roomList = ArrayList<ChatRoomInfo>()
    var currentPos = 0

    /** The listed room of roomSession (the session itself when it is one). */
    fun getChatRoomInfo(roomSession: RoomSession): ChatRoomInfo =
        roomSession as? ChatRoomInfo ?: roomList.first { it.roomId == roomSession.roomId }
}
