/*
 * A non-cancelable notice that the room was closed. Its only button dismisses it, closes the room
 * through AudioRoomManager and finishes the hosting activity.
 */
package com.quararen.living.dialog

import android.widget.ImageView
import android.widget.TextView
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

/** Tells the user the host closed the room (hostIcon shown); leaving closes the room and its screen. */
class RoomClosedDialog(private val hostIcon: String) : BaseDialogFragment() {

    init {
        // Back and outside taps are ignored, so leaving through the button is the only way out.
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_room_closed

    override fun init() {
        if (hostIcon.isNotEmpty()) {
            // An empty hostIcon skips the load and leaves the layout's default image.
            ImgUtil.loadImage(requireContext(), hostIcon, requireView().findViewById<ImageView>(R.id.host_icon_iv))
        }
        requireView().findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            dismiss()
            AudioRoomManager.closeRoom()
            requireActivity().finish()
        }
    }
}
