package com.quararen.base.been.im

/** REFRESH_HAT: is_hat 1 puts the hat of hatChangeMsgBean on seat hatChangeMsgBean.type (1-based). */
class HatChangeMsg : MsgBean() {
    var is_hat: Int = 0
    var hatChangeMsgBean: HatChangeMsgBean = HatChangeMsgBean()

    class HatChangeMsgBean {
        var type: Int = 0
        var hat: String = ""
    }
}
