package com.quararen.base.been.im

/** A red packet sent to the room (RED_PACKET_MSG): the packet is collection. */
class RedPacketMsg : MsgBean() {
    var collection: RedPacketBean? = null
}
