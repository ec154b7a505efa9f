package com.quararen.base.been

/**
 * A host's guard page: the guards (mic_list), the viewer's own state, the host and the plans.
 */
class GuardBean {
    var mic_list: List<GuardWeekRankBean> = ArrayList()
    var user_info = UserGuard()
    var master_info = Master()
    var category_list: List<OpenGuardBean> = ArrayList()

    /** identity 1: the host; guard 1 while the viewer guards the host until expire_time. */
    class UserGuard {
        var identity: Int = 0
        var grade: Int = 0
        var guard: Int = 0
        var expire_time: Long = 0
        var intimacy: Int = 0
    }

    class Master {
        var face: String = ""
        var nickname: String = ""
    }
}
