package com.quararen.base.been.room

/** What joining a voice room answers: the room, its host and its PK state. */
class JoinChatBean {
    class HostInfoBean {
        var host_id = ""
        var nickname: String? = null
        var backdrop: String? = null
        var channel_id: String? = null
        var icon: String? = null
    }

    class PkInfoBean {
        var pk_status = 0
        var mvp_uid = 0
        var pk_start_uid = 0
    }

    var room_id = ""
    var room_name: String? = null
    var room_type = 0
    var group_id = ""
    var notice: String? = null
    var is_collect = 0
    var online = 0
    var host_info = HostInfoBean()
    var pk_info = PkInfoBean()
}
