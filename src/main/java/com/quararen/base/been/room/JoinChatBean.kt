package com.quararen.base.been.room

import com.quararen.base.been.PkInfo
import com.quararen.base.been.UserInfo

/** What joining a voice room answers: the room, its host and its PK state. */
class JoinChatBean {
    class HostInfoBean {
        var host_id = ""
        var name: String? = null
        var note: String? = null
        /** The chat (mic) mode, see AudioRoomManager.chatMode. */
        var way = 0
        /** The room's pretty number; 0 when it has none. */
        var room_good_number = 0
        var online_int = 0
        var popularity_int = 0
        /** Seconds a user stays on a station seat; the number of guards and the first guard's avatar. */
        var stay_time = 60
        var guard_num = 0
        var guard_first: String? = null
        var nickname: String? = null
        var backdrop: String? = null
        var channel_id: String? = null
        var icon: String? = null
    }

    class PkInfoBean : PkInfo()

    var room_id = ""
    var room_name: String? = null
    var room_type = 0
    var group_id = ""
    var notice: String? = null
    var is_collect = 0
    var online = 0
    var host_info = HostInfoBean()
    var pk_info = PkInfoBean()
    var mic_list: ArrayList<UserInfo>? = null
}
