package com.quararen.base.been.room

/** Answer of the stay report: a text to toast when isShow_toast. */
class AppearBean {
    var isShow_toast = false
    var text = ""
}
