package com.quararen.base.been

/** A guard plan: its id, name (e.g. "1个月") and price in diamonds. */
class OpenGuardBean {
    var id: Int = 0
    var name: String = ""
    var price: Int = 0
}
