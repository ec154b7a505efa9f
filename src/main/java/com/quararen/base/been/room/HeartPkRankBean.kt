package com.quararen.base.been.room

/** One row of the heart-PK rank: the user, their avatar and heart score. */
class HeartPkRankBean {
    var uid = ""
    var nickname = ""
    var head_url = ""
    var score = ""
}
