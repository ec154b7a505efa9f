package com.galmeto.base

import com.galmeto.base.bean.PushAnchorUserBean

/** Told of an anchor's push to this user. */
interface PushUserListener {
    fun push(data: PushAnchorUserBean)
}
