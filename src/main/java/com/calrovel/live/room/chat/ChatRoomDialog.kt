/*
 * Bottom-anchored dialog that hosts a ChatRoomFragment for one peer and titles itself with the
 * anchor name plus a fixed suffix. init builds the fragment from the constructor values, adds it
 * to frame_base_content in a child transaction, and then wires the back icon to dismiss.
 * onActivityCreated sets the window to resize for the soft keyboard, and onStart applies bottom
 * gravity and the BottomDialogAnimation style.
 */
package com.calrovel.live.room.chat

import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.quararen.c2cmsg.ChatRoomFragment
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ChatRoomDialog(
    private val peer: String,
    private val isNoWords: Int,
    private val anchorName: String,
    private val chatName: String,
    private val fansLevel: Int
) : BaseDialogFragment() {
    override fun init() {

        // The fragment is added under the tag chatRoomFragment, and commit runs whether or not the
        // add was queued.
        var fragment = ChatRoomFragment.newInstance(peer, isNoWords, anchorName, chatName, fansLevel)
        childFragmentManager.beginTransaction().apply {
            if (!fragment.isAdded) {
                add(
                    R.id.frame_base_content,
                    fragment, "chatRoomFragment"
                )
                    .show(fragment)
            }
        }.commit()
        val title = view?.findViewById<TextView>(R.id.tvGroupTitle)
        val back = view?.findViewById<ImageView>(com.galmeto.R.id.ivBack)
        title?.text = "$anchorName" + "粉丝群"

        back?.setOnClickListener {
            dismiss()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_chat_room
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Resizing keeps the chat input visible above the soft keyboard instead of having the
        // keyboard cover it.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
        setAnimationStyle(R.style.BottomDialogAnimation)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
