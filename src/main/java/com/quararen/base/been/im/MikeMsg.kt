package com.quararen.base.been.im

/** REFRESH_MIKE: the mike (charm) values of the seats, in msg.mikeBean. */
class MikeMsg : MsgBean()
