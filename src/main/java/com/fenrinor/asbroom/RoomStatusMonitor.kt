package com.fenrinor.asbroom

/** Told by AudioRoomManager when the room closes, is minimised, comes back or changes. */
interface RoomStatusMonitor {
    fun onCloseRoom() {}

    fun onMinimizeWindow() {}

    fun onResumeFromMin(roomSession: RoomSession) {}

    fun onRoomSessionChange(roomSession: RoomSession) {}
}
