package com.quararen.c2cmsg

import com.quararen.base.BaseBottomDialog
import com.quararen.c2cmsg.chat.C2CChatFragment

/** The private chat with one user, opened over the voice room as a bottom dialog. */
class MsgC2cChatDialog : BaseBottomDialog() {
    private var chatId = ""
    private var nickname = ""
    private var avatar = ""

    /** The user to chat with: id, nickname and avatar. */
    fun setChatInfo(uid: String, nickname: String, avatar: String) {
        chatId = uid
        this.nickname = nickname
        this.avatar = avatar
    }

    override fun getViewLayoutId(): Int = R.layout.msgc2c_dialog_chat

    override fun initViewData() {
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_chat, C2CChatFragment.newInstance(chatId, nickname, avatar))
            .commit()
    }
}
