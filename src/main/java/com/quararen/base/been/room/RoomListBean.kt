package com.quararen.base.been.room

/** Answer of the voice room's RoomListBean request. */
class RoomListBean
