package com.quararen.living.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quararen.living.R

/**
 * The room notice (the host's note) shown at once below anchor; a tap outside closes it. When
 * autoDismiss (on entering a room) it also closes by itself after five seconds.
 */
class RoomNoticePopupWindow(context: Context, anchor: View, note: String?, autoDismiss: Boolean = false) :
    PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.chatting_popup_room_notice, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
    ) {

    init {
        contentView.findViewById<TextView>(R.id.notice_content_tv).text = if (note.isNullOrEmpty()) "暂无公告" else note
        isOutsideTouchable = true
        showAsDropDown(anchor)
        if (autoDismiss) anchor.postDelayed({ if (isShowing) dismiss() }, 5000)
    }
}
