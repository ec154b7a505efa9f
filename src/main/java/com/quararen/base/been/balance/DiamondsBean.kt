package com.quararen.base.been.balance

/** The sender's diamonds after a gift was sent, and the multiplier a lucky gift won ("" when none). */
class DiamondsBean(var balance: String = "", var mutil: String = "")
