package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

/** A user as a voice room sees them: profile plus seat (type), mic status, role and mute. */
class RoomUserInfo : UserInfo()
