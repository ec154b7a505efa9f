package com.quararen.base.been.room

/** The hall PK between two rooms: the red room, both teams' amounts, the state (1, 2 running) and the seconds to its end. */
class RoomPkInfoBean {
    var red_id = ""
    var red_amount = "0"
    var blue_amount = "0"
    var status = 0
    var end_time = "0"
}
