package com.quararen.living.dialog

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.R
import com.quararen.living.RoomVm

/**
 * The public chat input of the voice room: a typed line goes to the room's IM group as a
 * TEXT_MSG from the user's room profile, and to the server through the room's RoomVm.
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
            ImSender.sendGroupMessage(
                session.imGroupId,
                MsgUtils.buildMessage(MsgType.TEXT_MSG, session.roomId, content, session.ownInfo),
                null
            )
            ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, null))
                .get(RoomVm::class.java).uploadText(content)
            input.setText("")
            dismiss()
        }
    }
}
