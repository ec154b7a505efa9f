package com.quararen.base.been.room

/**
 * What entering a voice room tells beside the join: the goddess price, the kiss state for the gift
 * panel, first-charge and "immortal" pages, the blind box, the hall PK, order-taking (diversion)
 * and the host's daily mic task.
 */
class EnterRoomBean {
    /** The goddess-kiss state of the room, handed to the gift panel. */
    class KissBean

    class GoddessBean {
        var goddess_price = 0
    }

    /** A page to open: its url (empty: none). */
    class UrlBean {
        var url: String? = null
    }

    /** type 1: the smash-egg game instead; else the blind box game at url with its icon. */
    class BlindBoxBean {
        var type = 0
        var url = ""
        var icon = ""
    }

    /** end_time: seconds the first-charge offer still runs (0: none). */
    class FirstRechargeBean {
        var end_time = 0
        var url = ""
    }

    class AnchorTaskBean {
        var icon = ""
        var url = ""
    }

    var goddess = GoddessBean()
    var kiss: KissBean? = null
    var first_recharge_url: String? = null
    var immortal = UrlBean()
    var blind_box = BlindBoxBean()
    var roomPkInfo = RoomPkInfoBean()
    var first_recharge = FirstRechargeBean()
    /** Orders the host may still take today; is_diversion 1 taking, 0 not, -1 no order-taking. */
    var diversion_num = 0
    var is_diversion = -1
    var anchor_task = AnchorTaskBean()
}
