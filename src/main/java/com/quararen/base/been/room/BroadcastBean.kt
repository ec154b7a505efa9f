package com.quararen.base.been.room

/** A gift broadcast: sender and receiver, the room, the gift picture and count. */
class BroadcastBean {
    var uavatar: String? = null
    var ravatar: String? = null
    var unickname: String? = null
    var rnickname: String? = null
    var room_id: String? = null
    var grab_img: String? = null
    var grab_num: Int = 0
}
