package com.quararen.living.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.living.R

/** Tells a user that a station seat is kept for nobles (type 0) or for guards (type 1). */
class PrivilegeDialog(private val type: Int) : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.chatting_dialog_tip

    override fun init() {
        val view = requireView()
        view.findViewById<TextView>(R.id.content_tv).text =
            if (type == 0) "该麦位仅限贵族用户上麦" else "该麦位仅限守护用户上麦"
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.confirm_tv).setOnClickListener { dismiss() }
    }
}
