package com.quararen.base.been

/** The host charm rank of the voice rooms: the ranked hosts, and this room's host with his place (nip, 0 = unranked). */
class RoomRadioCharmRank1Bean {
    var list: List<RankBean> = ArrayList()
    var anchor: RankBean = RankBean()
}
