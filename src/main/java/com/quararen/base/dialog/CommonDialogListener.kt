package com.quararen.base.dialog

/** Button callbacks of a [CommonDialogBuild] dialog. */
interface CommonDialogListener {
    fun onConfirm() {}
}
