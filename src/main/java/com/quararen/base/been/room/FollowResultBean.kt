package com.quararen.base.been.room

/** Following a room: type 0 now followed, 1 no longer; is_send 1 to announce it. */
class FollowResultBean {
    var type = 0
    var is_send = 0
}
