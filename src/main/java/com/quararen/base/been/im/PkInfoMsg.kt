package com.quararen.base.been.im

/** A room PK event with the PK's state. */
class PkInfoMsg : MsgBean() {
    class PkInfo : com.quararen.base.been.PkInfo() {
        var start_uid = ""
        /** Rank changes come in order of serial_number; older ones are dropped. */
        var serial_number = 0L
    }

    var pkInfo = PkInfo()
}
