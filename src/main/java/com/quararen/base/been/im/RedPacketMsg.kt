package com.quararen.base.been.im

/** A red packet sent in a room (see MsgType): the packet, filled with its sender on arrival. */
class RedPacketMsg : MsgBean() {
    var collection: RedPacketBean? = null
}
