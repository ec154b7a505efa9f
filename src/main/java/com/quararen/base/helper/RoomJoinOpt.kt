package com.quararen.base.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/** Opens a voice room: the room screen's route with the room id. */
object RoomJoinOpt {
    fun joinRoom(context: Context, roomId: String) {
        ARouter.getInstance().build("/liveroomm/LiverLiveRoomActivity").withString("roomId", roomId).navigation(context)
    }
}
