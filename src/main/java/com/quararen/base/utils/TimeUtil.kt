package com.quararen.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates of the guard pages; times are epoch seconds. */
object TimeUtil {
    @JvmStatic
    fun formatDate(seconds: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000))

    /** What is left until seconds: "剩余N天" (or hours when under a day). */
    @JvmStatic
    fun formatRemainingTime(seconds: Long): String {
        val left = (seconds * 1000 - System.currentTimeMillis()).coerceAtLeast(0) / 3_600_000
        return if (left >= 24) "剩余${left / 24}天" else "剩余${left}小时"
    }
}
