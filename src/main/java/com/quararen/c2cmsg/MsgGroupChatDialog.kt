/*
 * Stores the fan-group data given to updateUserInfo, and on show builds a new ChatRoomDialog from
 * it. Call updateUserInfo first, or the dialog gets null and zero defaults.
 */
package com.quararen.c2cmsg

import androidx.fragment.app.FragmentManager
import com.calrovel.live.room.chat.ChatRoomDialog
import com.galmeto.base.utils.TCUtils

/** Opens the fan-group chat of an anchor from the private conversation list. */
class MsgGroupChatDialog {
    private var auid: String? = null
    private var fansName: String? = null
    private var noWords = 0
    private var fansLevel = 0

    fun updateUserInfo(auid: String?, face: String?, fansName: String?, noWords: Int, fansLevel: Int) {
        this.auid = auid
        this.fansName = fansName
        this.noWords = noWords
        this.fansLevel = fansLevel
    }

    fun show(manager: FragmentManager?) {
        // manager must not be null, and a null fansName becomes the empty string.
        ChatRoomDialog(TCUtils.addImSuffix(auid), noWords, fansName ?: "", fansName ?: "", fansLevel).show(manager!!)
    }
}
