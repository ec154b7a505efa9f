package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

/**
 * A user as a voice room sees them: profile plus seat (type), mic status, role and mute; screen
 * whether the public chat is closed to them, lucky their luck coins, is_follow whether they follow
 * the room.
 */
class RoomUserInfo : UserInfo() {
    var screen = 0
    var lucky = 0L
    var is_follow = 0
}
