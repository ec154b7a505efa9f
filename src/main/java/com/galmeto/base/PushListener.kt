package com.galmeto.base

import com.galmeto.base.bean.PushUserBean

/** Told of a user pushed to the room (the invite shown to the host). */
interface PushListener {
    fun push(data: PushUserBean)
}
