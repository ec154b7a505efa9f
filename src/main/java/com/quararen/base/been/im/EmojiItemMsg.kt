package com.quararen.base.been.im

/** An emoji sent to the room; emoji 89 carries a three-character result. */
class EmojiItemMsg : MsgBean() {
    class EmojiBean {
        var emoji_id = 0
        var emoji_result: String? = null
    }

    var emojiBean: EmojiBean? = null
}
