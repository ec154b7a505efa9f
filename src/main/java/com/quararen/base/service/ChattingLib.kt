package com.quararen.base.service

/**
 * The app uid of the private chat on screen, "" when none is open.
 */
object ChattingLib {
    @JvmField
    val instance = this

    var chattingId = ""
        private set

    fun setChatId(chatId: String) {
        chattingId = chatId
    }
}
