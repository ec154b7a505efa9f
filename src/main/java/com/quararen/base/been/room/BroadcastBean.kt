package com.quararen.base.been.room

/**
 * A broadcast: a gift one (sender and receiver, the room, the gift picture and count) or a friend
 * broadcast (the sender, their line and room).
 */
class BroadcastBean {
    var uavatar: String? = null
    var ravatar: String? = null
    var unickname: String? = null
    var rnickname: String? = null
    var room_id: String? = null
    var grab_img: String? = null
    var grab_num: Int = 0
    var content: String? = null
}
