package com.quararen.base.utils

/** Lets one tap through and drops the taps that follow it within half a second. */
object DoubleClickUtil {
    private const val INTERVAL = 500L
    private var lastClickTime = 0L

    fun canClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < INTERVAL) return false
        lastClickTime = now
        return true
    }

    fun isSingleClick() = canClick()
}
