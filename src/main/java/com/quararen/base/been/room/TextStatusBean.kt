package com.quararen.base.been.room

/** Whether the user may speak in the public chat now; if muted, for how long. */
class TextStatusBean {
    var status = 0
    var time = 0
}
