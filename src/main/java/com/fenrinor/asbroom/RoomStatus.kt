package com.fenrinor.asbroom

/** Where the voice room stands: none open, open on screen, or minimised to the floating window. */
enum class RoomStatus {
    status_default, status_in_room, status_min_window
}
