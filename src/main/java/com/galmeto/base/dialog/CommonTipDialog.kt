/*
 * Holds the tip's texts and the cancel switch in fields that newInstance fills before the dialog
 * is shown. When the view exists, BaseDialogFragment calls init, which copies the fields into the
 * layout and wires both buttons. Clicks go to the listener given through setDefaultListener, if
 * there is one.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A tip with a title, a message, the confirm button (told to the listener as a positive click)
 * and, when asked for, a cancel button. Either button closes it.
 */
class CommonTipDialog : BaseDialogFragment() {

    companion object {
        /**
         * Values go straight into the new instance's fields, not into its arguments bundle, and
         * init reads them back.
         */
        fun newInstance(title: String, content: String, showCancel: Boolean, confirm: String): CommonTipDialog {
            val dialog = CommonTipDialog()
            dialog.title = title
            dialog.content = content
            dialog.showCancel = showCancel
            dialog.confirm = confirm
            return dialog
        }
    }

    /**
     * If newInstance is not used, these defaults apply: empty texts and no cancel button.
     */
    private var title = ""
    private var content = ""
    private var showCancel = false
    private var confirm = ""

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        applyGravityStyle(GravityEnum.Center)
        val view = requireView()
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMsg).text = content
        view.findViewById<TextView>(R.id.tvSure).text = confirm
        // GONE, not INVISIBLE, so the hidden cancel button takes no layout space.
        view.findViewById<TextView>(R.id.tvCancel).visibility = if (showCancel) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tvSure).setOnClickListener {
            dismiss()
            // The listener gets this dialog and Unit as the payload; with no listener, the click
            // only closes the tip.
            dialogListener?.onDialogPositiveClick(this, Unit)
        }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismiss()
            dialogListener?.onDialogNegativeClick(this, Unit)
        }
    }
}
