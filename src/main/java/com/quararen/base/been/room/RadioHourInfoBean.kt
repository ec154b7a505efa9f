package com.quararen.base.been.room

/** The hour rank banner: the room's place (pink) and the distance to the one above. */
class RadioHourInfoBean {
    var pink = ""
    var distance = ""
}
