package com.quararen.base.been

/** A luck-gift win: who won and how many times the gift's worth. */
class GiftLuckBean {
    var nickname: String? = null
    var luck_reward_count = 0
}
