package com.quararen.base.utils

/**
 * Text helpers.
 */
object StringUtil {
    /** The text, or "" for null. */
    @JvmStatic
    fun safeString(text: String?): String = text ?: ""
}
