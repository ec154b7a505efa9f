package com.quararen.living.pk

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.living.R

/** Asks the host whether to add overtime to the PK; a confirm goes to the default listener's positive click. */
class PkOvertimeSureDialog : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.chatting_dialog_tip

    override fun init() {
        val view = requireView()
        view.findViewById<TextView>(R.id.content_tv).text = "PK即将结束，是否加时？"
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            dialogListener?.onDialogPositiveClick(this, Unit)
            dismiss()
        }
    }
}
