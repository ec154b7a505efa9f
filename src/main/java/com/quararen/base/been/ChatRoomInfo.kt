package com.quararen.base.been

import com.fenrinor.asbroom.RoomSession
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.RoomUserInfo

/** A voice room as the room screen holds it: the session plus what joining it told. */
class ChatRoomInfo : RoomSession() {
    /** Setting it fills what the session did not know yet: the IM group, the host and the room type. */
    var joinChatBean = JoinChatBean()
        set(value) {
            field = value
            if (imGroupId.isEmpty()) imGroupId = value.group_id
            if (hostUid.isEmpty()) hostUid = value.host_info.host_id
            roomType = value.room_type
        }
    var backdrop: String? = null
    var channel_id: String? = null
    /** The user's own info in this room. */
    var ownInfo = RoomUserInfo()
    var pkMvp = 0
    var micList: ArrayList<UserInfo>? = null
    var roomOwnerInfo: UserInfo? = null
}
