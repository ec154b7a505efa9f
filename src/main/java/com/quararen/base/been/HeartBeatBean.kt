package com.quararen.base.been

/** The heartbeat answer: user_status 2 off the mic, 3 room closed. */
class HeartBeatBean {
    var user_status = 0
}
