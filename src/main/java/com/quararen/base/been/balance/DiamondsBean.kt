package com.quararen.base.been.balance

/** The sender's diamonds after a gift was sent. */
class DiamondsBean(var balance: String = "")
