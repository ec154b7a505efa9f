package com.quararen.base

import com.fenrinor.asbroom.RoomSession
import com.quararen.base.been.ChatRoomInfo

/** The rooms the room screen can swipe through, and the one shown. */
object RoomListManager {
    val roomList = ArrayList<ChatRoomInfo>()
    var currentPos = 0

    /** The kind of list the rooms came from (the opener's partyRoomType); more rooms are asked for by it. */
    var roomType = ""

    /** The room asked for (its roomId); its place in the list is getCurRoomPosition(). */
    var curRoomInfo = ChatRoomInfo()

    /** The listed room of roomSession (the session itself when it is one). */
    fun getChatRoomInfo(roomSession: RoomSession): ChatRoomInfo =
        roomSession as? ChatRoomInfo ?: roomList.first { it.roomId == roomSession.roomId }

    /**
     * Sets the list up for opening room roomId: joined from a hot list, the rooms listed so far stay
     * and the room is looked up among them; else the list starts anew with that room alone.
     */
    fun initRoomList(isFromHotList: Boolean, type: String, roomId: String) {
        roomType = type
        if (!isFromHotList) roomList.clear()
        curRoomInfo = ChatRoomInfo().apply { this.roomId = roomId }
        currentPos = getCurRoomPosition()
    }

    /** The place of curRoomInfo's room in the list; a room not listed yet is added at the end. */
    fun getCurRoomPosition(): Int {
        val index = roomList.indexOfFirst { it.roomId == curRoomInfo.roomId }
        if (index >= 0) return index
        roomList.add(curRoomInfo)
        return roomList.size - 1
    }
}
