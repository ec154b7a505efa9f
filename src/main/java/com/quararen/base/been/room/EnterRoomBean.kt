package com.quararen.base.been.room

/** Answer of the voice room's EnterRoomBean request. */
class EnterRoomBean {
    /** The goddess-kiss state of the room, handed to the gift panel. */
    class KissBean
}
