package com.quararen.c2cmsg

import com.quararen.base.BaseBottomDialog

/** The private conversation list, opened over the voice room as a bottom dialog. */
class MsgChatListDialog : BaseBottomDialog() {
    override fun getViewLayoutId(): Int = R.layout.msgc2c_dialog_chat

    override fun initViewData() {
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_chat, MsgChatListFragment.newInstance(1))
            .commit()
    }
}
