package com.quararen.base.been

import com.quararen.base.been.room.RankingListModel

/** Borrowed (owner: lead): the voice rank page of /voice/chat/rank, its rows in list. */
class RoomRankBean {
    var list: List<RankingListModel>? = null
}
