package com.quararen.making_friends

/**
 * The world chat's timers, kept while its screen comes and goes: the user's send cooldown
 * (lastSendTime in ms, sendInterval in s) and the pinned line's (lastTopMsgTime and topMsgInterval in s).
 */
object IntervalTimeManager {
    var sendInterval = 0L
    var lastSendTime = 0L
    var topMsgInterval = 0L
    var lastTopMsgTime = 0L
}
