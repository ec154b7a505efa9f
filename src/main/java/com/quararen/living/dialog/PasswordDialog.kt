/*
 * A non-cancelable password prompt that hands both buttons to the caller's ClickListener, together
 * with the dialog itself.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.quararen.living.R

/** Asks for a locked room's password; the listener decides what a cancel or a confirm does. */
class PasswordDialog(context: Context, private val listener: ClickListener) : Dialog(context) {

    interface ClickListener {
        fun onCancel(dialog: PasswordDialog)

        fun onConfirm(dialog: PasswordDialog, password: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_password)
        // Back and outside taps are ignored, and neither button dismisses the dialog here; the
        // listener must call dismiss on the dialog it is given.
        setCancelable(false)
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener { listener.onCancel(this) }
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            // The text is passed as typed, untrimmed and possibly empty.
            listener.onConfirm(this, findViewById<EditText>(R.id.password_et).text.toString())
        }
    }
}
