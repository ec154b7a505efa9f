package com.quararen.base.config

/** The board a RoomRankDialog opens: the room's contribution/charm boards, or its guard board. */
const val roomRankType = 0
const val guardRankType = 1
