/*
 * Reuses the anchor-side invite layout. init swaps in the user-side title, turns on the avatar
 * image and fills in the name and message. "Go chat" does not close the dialog; only the close
 * button dismisses it.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper

/**
 * Tells the user (uid) that the anchor (auid: nickname, avatar) took the request, with the
 * anchor's message. "Go chat" hands the anchor's id and nickname to [setGoChat]'s callback.
 */
class VoiceInviteUserDialog(
    private val nickname: String,
    private val avatar: String,
    private val message: String,
    private val auid: String,
    private val uid: String
) : BaseDialogFragment() {

    /**
     * Stays null until setGoChat is called; a tap before that does nothing.
     */
    private var goChat: ((String, String) -> Unit)? = null

    fun setGoChat(goChat: (String, String) -> Unit) {
        this.goChat = goChat
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_voice_invite

    override fun init() {
        applyGravityStyle(GravityEnum.Center)
        val view = requireView()
        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.panels_invite_user_title)
        val head = view.findViewById<ImageView>(R.id.ivHead)
        head.visibility = View.VISIBLE
        GlideHelper.loadCircle(head, avatar)
        view.findViewById<TextView>(R.id.tvName).text = nickname
        view.findViewById<TextView>(R.id.tvMsg).text = message
        // The callback gets auid first, then the anchor's nickname, and the dialog stays open.
        view.findViewById<View>(R.id.tvSure).setOnClickListener { goChat?.invoke(auid, nickname) }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
