package com.fenrinor.asbroom

/** How a user reached a room by following someone; FOLLOW_PATH_NO when not by following. */
enum class RoomFollowPath {
    FOLLOW_PATH_NO
}
