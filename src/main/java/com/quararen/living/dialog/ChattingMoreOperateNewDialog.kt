/*
 * Builds the room's more sheet from the current room state each time it opens. Role, mic seat,
 * chat and ear-monitor state choose which items appear and how they are labelled, and each item
 * carries a type that ChattingMoreOperateCallback acts on. Its labels describe what a tap would
 * switch to, read when the sheet opens.
 */
package com.quararen.living.dialog

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.room.ChattingOperateBean
import com.quararen.living.ChattingMoreOperateCallback
import com.quararen.living.ChattingMoreOperateCallback.Companion.TYPE_APPLY_LIST
import com.quararen.living.ChattingMoreOperateCallback.Companion.TYPE_CLEAR_CHAT
import com.quararen.living.ChattingMoreOperateCallback.Companion.TYPE_CLOSE_CHAT
import com.quararen.living.ChattingMoreOperateCallback.Companion.TYPE_CLOSE_ROOM
import com.quararen.living.ChattingMoreOperateCallback.Companion.TYPE_EAR_MONITOR
import com.quararen.living.ChattingMoreOperateCallback.Companion.TYPE_MUSIC
import com.quararen.living.ChattingMoreOperateCallback.Companion.TYPE_REPORT
import com.quararen.living.R
import com.quararen.living.adapter.ChattingOperateAdapter

/**
 * The room's "more" sheet: the host's and managers' tools, music and in-ear monitoring for a user on
 * a mic, reporting the room for everyone. isShow puts the notice dot on the apply list item. A tap
 * closes the sheet and hands the item's type to callback.
 */
class ChattingMoreOperateNewDialog(private val isShow: Boolean, private val callback: ChattingMoreOperateCallback) : BaseBottomDialog() {

    override fun getViewLayoutId() = R.layout.chatting_dialog_list

    override fun initViewData() {
        val items = ArrayList<ChattingOperateBean>()
        // Every role but visitor gets the four room tools.
        if (AudioRoomManager.roleType != RoleType.type_room_visitor) {
            // isShow is passed to the apply list item as its notice dot.
            items.add(ChattingOperateBean(TYPE_APPLY_LIST, "上麦申请", 0, isShow))
            items.add(ChattingOperateBean(TYPE_CLEAR_CHAT, "清除公屏", 0))
            // Shows the opposite action: with mCloseChat 1 (chat closed) the item reads open.
            items.add(ChattingOperateBean(TYPE_CLOSE_CHAT, if (AudioRoomManager.mCloseChat == 1) "开启公屏" else "关闭公屏", 0))
            items.add(ChattingOperateBean(TYPE_CLOSE_ROOM, "关闭房间", 0))
        }
        // Music and ear monitoring need a mic seat, so a visitor on a mic sees three items and one
        // off it sees only report.
        if (AudioRoomManager.micPosition != 0) {
            items.add(ChattingOperateBean(TYPE_MUSIC, "背景音乐", 0))
            // Labelled by the engine's current state, as the callback toggles it.
            items.add(ChattingOperateBean(TYPE_EAR_MONITOR, if (AudioRoomManager.mKdRtcEngine.isInEarMonitoring) "关闭耳返" else "开启耳返", 0))
        }
        // Added for every role.
        items.add(ChattingOperateBean(TYPE_REPORT, "举报房间", 0))
        requireView().findViewById<TextView>(R.id.title_tv).text = "更多"
        val adapter = ChattingOperateAdapter()
        adapter.setItems(items)
        adapter.setOnItemClickListener(object : ChattingOperateAdapter.OnItemClickListener {
            override fun onItemClick(type: Int) {
                // The sheet closes before the action runs, so a dialog it opens does not sit under
                // the sheet.
                dismiss()
                callback.onItemClick(type)
            }
        })
        val rv = requireView().findViewById<RecyclerView>(R.id.list_rv)
        // Four items per row.
        rv.layoutManager = GridLayoutManager(requireContext(), 4)
        rv.adapter = adapter
    }
}
