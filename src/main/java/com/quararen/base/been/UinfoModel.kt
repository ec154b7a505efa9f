package com.quararen.base.been

import com.galmeto.base.bean.GiftWallModel
import com.google.gson.annotations.SerializedName

/**
 * A user as the voice room's user card shows them (the server's getUinfo answer): profile, levels,
 * labels, fans badge, gift wall, whether the viewer follows them, and their place in the room:
 * yy_type the seat (0 not on a seat), yy_status 2 when their mic is banned, yy_speak non-zero when
 * muted, yy_is_manager 1 a room manager, 2 the host.
 */
class UinfoModel {
    var nickname = ""
    var avatar = ""
    var sex = ""
    var city = ""
    var sign = ""
    var fans = ""
    var level = 0
    var charm_level = 0
    var vip_level = ""
    var fans_level = 0
    var fans_name = ""
    var goodnum_type = 0
    var giftWall: List<GiftWallModel> = ArrayList()
    var giftWallTotal = 0
    var newLabel = 0
    var isnewviplabel = 0
    var isgoddesslabel = 0
    @SerializedName("myconcern")
    var isMyconcern = false
    var yy_type = 0
    var yy_status = 0
    var yy_speak = 0
    var yy_is_manager = 0
}
