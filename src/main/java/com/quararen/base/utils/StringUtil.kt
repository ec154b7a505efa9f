package com.quararen.base.utils

/**
 * Text helpers.
 */
object StringUtil {
    /** The text, or "" for null. */
    @JvmStatic
    fun safeString(text: String?): String = text ?: ""

    /** A count with thousands as "K": 950 -> "950", 12345 -> "12.3K". */
    @JvmStatic
    fun longToK(value: Long): String =
        if (Math.abs(value) < 1000) value.toString() else String.format("%.1fK", value / 1000.0)
}
