package com.quararen.base.been.im

/** A room IM message of its own action (see MsgType). */
class CCMLotteryMsgBean : MsgBean()
