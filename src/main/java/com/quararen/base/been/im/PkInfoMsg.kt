package com.quararen.base.been.im

/** A room PK event with the PK's state. */
class PkInfoMsg : MsgBean() {
    class PkInfo {
        var start_uid = ""
    }

    var pkInfo = PkInfo()
}
