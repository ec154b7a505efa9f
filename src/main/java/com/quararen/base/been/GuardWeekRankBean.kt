package com.quararen.base.been

/** A guard of a room host: level, avatar, name, intimacy this week, guard end (epoch seconds). */
class GuardWeekRankBean {
    var user_id: String = ""
    var nickname: String = ""
    var face: String = ""
    var grade: Int = 0
    var intimacy: Int = 0
    var expire_time: Long = 0
}
