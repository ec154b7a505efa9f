package com.fenrinor.asbroom

/**
 * Where the user stands with the voice room: not in one, or in one shown as a small window.
 */
enum class RoomStatus {
    status_default, status_min_window
}
