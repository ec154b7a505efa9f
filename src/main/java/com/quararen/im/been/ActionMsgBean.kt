package com.quararen.im.been

/** A room IM message; userAction is its MsgType value. */
open class ActionMsgBean {
    var userAction: Int = 0

    val action: Int
        get() = userAction
}
