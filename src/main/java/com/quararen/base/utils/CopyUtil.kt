/*
 * Copies text to the system clipboard as a plain-text clip with no label, replacing whatever it
 * held.
 */
package com.quararen.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts text on the clipboard.
 */
object CopyUtil {
    @JvmStatic
    fun copy(text: String?, context: Context?) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
