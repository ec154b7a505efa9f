package com.quararen.base.been

/** The voice-room wallet: diamonds (money) and shells, as decimal strings. */
class GiftMaiweiInfoBean(var money: String = "0", var shell: String = "0")
