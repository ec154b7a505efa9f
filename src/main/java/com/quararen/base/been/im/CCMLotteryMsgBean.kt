package com.quararen.base.been.im

/** A win in the app-wide mouse race (FULL_SERVICE_GAME_CCM_LOTTERY): who won how many fragments. */
class CCMLotteryMsgBean : MsgBean() {
    var data: Data? = null

    class Data {
        var nickname: String? = null
        var coin = 0
    }
}
