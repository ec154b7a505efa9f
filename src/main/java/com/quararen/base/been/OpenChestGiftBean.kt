package com.quararen.base.been

/** A chest opened: the diamonds left. */
class OpenChestGiftBean(var balance: Long = 0)
