package com.quararen.base.been.im

/** The red packets waiting in a room. */
class RedPacketBaseBean {
    var collections: List<RedPacketBean> = ArrayList()
}
