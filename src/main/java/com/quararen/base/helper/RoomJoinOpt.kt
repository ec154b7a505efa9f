package com.quararen.base.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager

/** Opens a voice room: the room screen's route with the room id. */
object RoomJoinOpt {
    fun joinRoom(context: Context, roomId: String) {
        ARouter.getInstance().build("/liveroomm/LiverLiveRoomActivity").withString("curRoomInfo", roomId).withString("partyRoomType", "").navigation(context)
    }

    /** With skipCurrent, the room the user is already in is not opened again. */
    fun joinRoom(context: Context, roomId: String, skipCurrent: Boolean) {
        if (skipCurrent && AudioRoomManager.getRoomSession()?.roomId == roomId) return
        joinRoom(context, roomId)
    }
}
