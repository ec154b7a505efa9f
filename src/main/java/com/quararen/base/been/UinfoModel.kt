package com.quararen.base.been

/** Answer of the voice room's UinfoModel request. */
class UinfoModel
