package com.quararen.base.utils

import android.view.View

/** A click listener that ignores a click coming within MIN_INTERVAL ms of the one it let through. */
class NonDoubleClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick < MIN_INTERVAL) return
        lastClick = now
        onClick.invoke(v)
    }

    companion object {
        const val MIN_INTERVAL = 1000L
    }
}
