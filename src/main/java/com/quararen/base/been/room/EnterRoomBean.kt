package com.quararen.base.been.room

/** Answer of the voice room's EnterRoomBean request. */
class EnterRoomBean
