package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Tells the anchor that a user (uid, nickname, age) asks for a voice chat with this demand.
 * "Go chat" hands the user's uid and nickname to [setGoChat]'s callback; close dismisses.
 */
class VoiceInviteDialog(
    private val uid: String,
    private val nickname: String,
    private val age: Int,
    private val demand: String,
    private val auid: String
) : BaseDialogFragment() {

    private var goChat: ((String, String) -> Unit)? = null

    fun setGoChat(goChat: (String, String) -> Unit) {
        this.goChat = goChat
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_voice_invite

    override fun init() {
        applyGravityStyle(GravityEnum.Center)
        val view = requireView()
        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.panels_invite_title)
        view.findViewById<TextView>(R.id.tvName).text = getString(R.string.panels_invite_age, nickname, age)
        view.findViewById<TextView>(R.id.tvMsg).text = demand
        view.findViewById<View>(R.id.tvSure).setOnClickListener { goChat?.invoke(uid, nickname) }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
