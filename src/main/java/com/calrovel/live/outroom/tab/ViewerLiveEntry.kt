package com.calrovel.live.outroom.tab

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.live.LiveModel

/**
 * Stands for ViewerLiveActivity.startToViewerLive while ViewerLiveActivity is not in the build
 * (the list pages import this as ViewerLiveActivity): the room's Intent, named by class, with the
 * room list, the room and the enter reply. Drop it and restore those imports once the room builds.
 */
object ViewerLiveEntry {
    fun startToViewerLive(context: Context?, model: LiveModel, mEnterModel: NewEnterModel, liveModelList: ArrayList<LiveModel>?) {
        context!!.startActivity(Intent().setClassName(context, "com.calrovel.live.room.ViewerLiveActivity")
            .putParcelableArrayListExtra("roomList", liveModelList).putExtra("chatRoomMsg", model as Parcelable).putExtra("fragmentData", mEnterModel as Parcelable))
    }
}
