package com.quararen.living.dialog

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.im.ImCallback
import com.quararen.im.TIMValueCallBackWarp
import com.quararen.json.JsonUtil
import com.quararen.living.ChannelVm
import com.quararen.living.R
import com.quararen.living.RoomVm

/**
 * The public chat input of the voice room: a typed line goes to the room's IM group as a
 * TEXT_MSG from the user's room profile (and, once sent, to the user's own room chat), and to the
 * server through the room's RoomVm.
 */
class InputDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_input

    override fun init() {
        val input = requireView().findViewById<EditText>(R.id.input_et)
        requireView().findViewById<TextView>(R.id.send_tv).setOnClickListener {
            val content = input.text.toString().trim()
            val session = AudioRoomManager.roomSession as? ChatRoomInfo
            if (content.isEmpty() || session == null) return@setOnClickListener
            val line = JsonUtil.toJson(MsgUtils.buildMessage(MsgType.TEXT_MSG, session.roomId, content, session.ownInfo))
            val vms = ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, null))
            val channel = vms.get(ChannelVm::class.java)
            // The IM group hands no member its own line: once sent, the room takes it as one it received.
            ImSender.sendGroupMessage(session.imGroupId, line, TIMValueCallBackWarp(object : ImCallback {
                override fun onSuccess() = channel.channeMsgMonitor.dispatch(line)

                override fun onError(code: Int, desc: String?) {
                    Toast.makeText(input.context.applicationContext, desc ?: "Message not sent", Toast.LENGTH_SHORT).show()
                }
            }))
            vms.get(RoomVm::class.java).uploadText(content)
            input.setText("")
            dismiss()
        }
    }
}
