package com.quararen.base.been.im

/** An emoji sent to the room by a seated user; emoji 89 carries a three-digit result. */
class EmojiItemMsg : MsgBean() {
    var emojiBean: EmojiItemBean? = null
}
