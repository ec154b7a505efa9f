package com.quararen.base.been.im

import com.quararen.im.been.ActionMsgBean

/** A room message with a Msg body (text, join, leave, mic and room actions). */
open class MsgBean : ActionMsgBean() {
    var msg: Msg? = null
}
