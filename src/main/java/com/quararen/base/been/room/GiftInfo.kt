package com.quararen.base.been.room

/** A gift won from the smash-egg game: icon, name, price (diamonds; none shown for gift_type 1) and how many. */
class GiftInfo {
    var icon = ""
    var name = ""
    var gift_type = 0
    var price = 0
    var number = 0
}
