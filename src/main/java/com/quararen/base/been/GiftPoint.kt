package com.quararen.base.been

/** A screen point a gift flies from or to. */
class GiftPoint(var x: Int = 0, var y: Int = 0)
