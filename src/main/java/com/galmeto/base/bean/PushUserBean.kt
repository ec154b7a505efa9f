package com.galmeto.base.bean

/** A user the room screen is asked to push (invite) into the room. */
class PushUserBean {
    var uid = ""
    var nickname = ""
    var avatar: String? = null
    /** Shown by the invite dialog as its type. */
    var age = 0
    var demand = ""
    var auid = ""
}
