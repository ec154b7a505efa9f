/*
 * Carries out the action of each item of the room's more-operate sheet: it opens the apply list,
 * music or report dialog, calls RoomVm for chat and room actions, or toggles in-ear monitoring on
 * AudioRoomManager. RoomVm is taken from the activity's ViewModel store, so the actions reach the
 * same view model the room screen uses.
 */
package com.quararen.living

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.commonbz.ReportDialog
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.adapter.ChattingOperateAdapter
import com.quararen.living.dialog.ApplyListDialog
import com.quararen.living.dialog.MusicDialog

/** What the items of the room's more-operate sheet do, by their ChattingOperateAdapter type. */
class ChattingMoreOperateCallback(private val activity: FragmentActivity) : ChattingOperateAdapter.OnItemClickListener {

    /**
     * Fetched on every access; ViewModelProvider returns the instance already stored for the
     * activity, creating it with the factory only the first time.
     */
    private val roomVm
        get() = ViewModelProvider(activity, ViewModelFactory(activity.application, null)).get(RoomVm::class.java)

    /**
     * A type not listed here does nothing.
     */
    override fun onItemClick(type: Int) {
        when (type) {
            TYPE_APPLY_LIST -> ApplyListDialog().show(activity.supportFragmentManager)
            TYPE_CLEAR_CHAT -> roomVm.clearPublicChat()
            // 1 closes the public chat, 0 opens it again.
            TYPE_CLOSE_CHAT -> roomVm.closeChat(if (AudioRoomManager.mCloseChat == 1) 0 else 1)
            TYPE_MUSIC -> MusicDialog().show(activity.supportFragmentManager)
            // The new state is the opposite of what the engine reports now.
            TYPE_EAR_MONITOR -> AudioRoomManager.setEnableInEarMonitoring(!AudioRoomManager.mKdRtcEngine.isInEarMonitoring)
            TYPE_CLOSE_ROOM -> roomVm.closeLiveForManager()
            // The room is reported under its host (report type 0: a chat room).
            TYPE_REPORT -> ReportDialog(activity, 0, object : ReportDialog.CallBack {
                override fun onSubmit(dialog: ReportDialog, reportType: Int) {
                    // Throws if no room session is set when the report is submitted.
                    roomVm.reportChat(AudioRoomManager.roomSession!!.hostUid, "0", reportType.toString())
                }

                override fun onCancel(dialog: ReportDialog) {}
            }).show()
        }
    }

    /**
     * These equal the adapter's types, so the type the adapter reports matches a branch in
     * onItemClick.
     */
    companion object {
        const val TYPE_APPLY_LIST = ChattingOperateAdapter.TYPE_1
        const val TYPE_CLEAR_CHAT = ChattingOperateAdapter.TYPE_2
        const val TYPE_CLOSE_CHAT = ChattingOperateAdapter.TYPE_3
        const val TYPE_MUSIC = ChattingOperateAdapter.TYPE_4
        const val TYPE_EAR_MONITOR = ChattingOperateAdapter.TYPE_5
        const val TYPE_CLOSE_ROOM = ChattingOperateAdapter.TYPE_6
        const val TYPE_REPORT = ChattingOperateAdapter.TYPE_7
    }
}
