package com.quararen.base.been.room

import com.quararen.base.been.UserInfo

/** The mic applications of a station room. */
class ApplyInfoList {
    var list: List<UserInfo> = ArrayList()
}
