package com.quararen.base.been.im

import com.quararen.base.been.SVGUrlBean

/**
 * A room IM message of its own action (see MsgType): the server broadcasts (gift floats, chests,
 * treasure hunts, lucky grabs, goddess rewards, milk-tea coupons, the immortal spirit) with who
 * sent what to whom and what it won.
 */
class NormalMsg : MsgBean() {
    /** What a lucky gift won: the gift (grab), whether it is a mystery gift and the multiplier. */
    class Contents {
        var is_mysterious = 0
        var mutil = ""
        var grab = ""
    }

    /** 1 a gift float, else a treasure chest. */
    var grab_type = 0
    var nickname = ""
    /** The receiver's nickname. */
    var anickname = ""
    var grab_name = ""
    var chest_name = ""
    var grab_coin = ""
    var prop = ""
    var contents: Contents? = null
    var goddess_price = ""
    var goddess_type = 0
    var award: String? = null
    var avatar: String? = null
    var award_list: List<SVGUrlBean.AwardListBean>? = null
    /** An animation to play, the room it belongs to and a page to open (size 2: centred). */
    var animation: String? = null
    var room_id: String? = null
    var room_name = ""
    var url: String? = null
    var size = 0
}
