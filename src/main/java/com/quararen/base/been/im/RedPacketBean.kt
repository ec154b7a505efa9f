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
    /** The words the sender wrote on it. */
    var say_text: String? = null
}
