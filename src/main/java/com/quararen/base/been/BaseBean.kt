package com.quararen.base.been

/** A plain answer: type, and for a reconnection that needs a rejoin (type 1) the room password. */
open class BaseBean {
    var type = 0
    var password = ""
}
