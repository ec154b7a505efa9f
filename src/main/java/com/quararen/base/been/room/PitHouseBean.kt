package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

/** The host and the seats of a voice room (type 0 in a seat: empty; status 3: locked). */
class PitHouseBean {
    var host = UserInfo()
    var mic_list = ArrayList<UserInfo>()
}
