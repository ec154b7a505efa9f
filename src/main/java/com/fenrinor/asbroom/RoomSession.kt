package com.fenrinor.asbroom

/** The room the user is in: ids, type, IM group, the host, the user's own uid and type, charm display, PK state and password. */
open class RoomSession {
    var roomId: String = ""
    var roomType: Int = 0
    var imGroupId: String = ""
    var hostUid: String = ""
    var meUid: Int = 0
    var userType: Int = 0
    var charmType: Int = 0
    var pkStatus: Int = 0
    var roomPwd: String = ""
}
