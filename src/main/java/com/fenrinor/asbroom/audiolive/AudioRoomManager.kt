package com.fenrinor.asbroom.audiolive

import com.fenrinor.asbroom.RoomStatus

/**
 * The voice room the user is in (only the part the private chat reads).
 */
object AudioRoomManager {
    private var roomStatus = RoomStatus.status_default

    fun getRoomStatus(): RoomStatus = roomStatus
}
