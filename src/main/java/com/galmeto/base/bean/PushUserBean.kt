package com.galmeto.base.bean

/** A user the room screen is asked to push (invite) into the room. */
class PushUserBean {
    var uid = 0
    var nickname: String? = null
    var avatar: String? = null
}
