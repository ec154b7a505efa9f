/*
 * Collects dialog settings through chainable setters, each returning the builder, and turns them
 * into a platform AlertDialog in build. Nothing is read until build, so the setters may come in
 * any order. Only confirm reaches the listener; cancel just closes the dialog.
 */
package com.quararen.base.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/** Builder of a confirm dialog: title, content, cancel and confirm buttons; confirm calls the listener. */
class CommonDialogBuild {
    /**
     * build hands this to AlertDialog.Builder as it is, so setContext must be called before build.
     */
    private var context: Context? = null
    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    /**
     * False by default, so the back key does not close the dialog unless setCancelable(true) is
     * called.
     */
    private var cancelable = false
    private var listener: CommonDialogListener? = null

    fun setContext(context: Context?) = apply { this.context = context }
    fun setTitle(title: String?) = apply { this.title = title }
    fun setContent(content: String?) = apply { this.content = content }
    fun setCancelText(text: String?) = apply { cancelText = text }
    fun setConfirmText(text: String?) = apply { confirmText = text }
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
    fun setListener(listener: CommonDialogListener?) = apply { this.listener = listener }

    /**
     * A button whose text was never set (null) is left out of the dialog.
     */
    fun build(): Dialog = AlertDialog.Builder(context).setTitle(title).setMessage(content)
        .setNegativeButton(cancelText, null)
        .setPositiveButton(confirmText) { _, _ -> listener?.onConfirm() }
        .setCancelable(cancelable).create()
}
