package com.quararen.base.been.im

/** A red packet of a room: who sent it, how much in how many parts, how many are left, when it opens. */
class RedPacketBean {
    var id = 0
    var room_id = ""
    var uid = 0
    var nickname: String? = null
    var amount = 0
    var count = 0
    var remain = 0
    var expired_at = 0L
    /** The sender as the room message tells: avatar, uid, and the diamonds the packet holds. */
    var face: String? = null
    var user_id: String? = null
    var diamonds = 0
    /** The words the sender wrote on it. */
    var say_text: String? = null
}
