package com.quararen.base.been.im

import com.quararen.base.been.MikeBean

/** REFRESH_MIKE: the mike (charm) values of the seats, in msg.mikeBean. */
class MikeMsg : MsgBean() {
    val mikeBean: MikeBean
        get() = msg!!.mikeBean
}
