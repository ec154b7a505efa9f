package com.quararen.base.been.room

/** One winning record of a room game: the prize gift, how many, its price and when. */
class RecordBean {
    var icon = ""
    var name = ""
    var number = 0
    var gift_type = 0
    var price = 0
    var create_time = ""
}
