package com.quararen.living

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.living.dialog.RoomClosedDialog

/**
 * The voice room's closed page, opened over the main screen when the room being joined is closed
 * (RoomVm, code 1008): it shows RoomClosedDialog, whose leave button closes the room and this page.
 */
@Route(path = "/liveroomm/roomClosing")
class RoomClosingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            RoomClosedDialog((AudioRoomManager.roomSession as? ChatRoomInfo)?.joinChatBean?.host_info?.icon ?: "")
                .show(supportFragmentManager)
        }
    }
}
