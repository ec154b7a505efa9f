package com.quararen.living.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** Shown to the host or manager who closed the room: the host's icon; leaving closes the room and the screen. */
class LiveFinishDialog(private val activity: Activity, private val bean: LiveFinishBean) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_room_closed)
        setCancelable(false)
        if (!bean.icon.isNullOrEmpty()) ImgUtil.loadImage(context, bean.icon, findViewById<ImageView>(R.id.host_icon_iv))
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            dismiss()
            AudioRoomManager.closeRoom()
            activity.finish()
        }
    }
}
