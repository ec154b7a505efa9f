/*
 * Provides two screen measures through one shared, lazily created instance. getStatusBarHeight
 * looks up the platform's status bar dimension from the given context. dpToPx uses the system
 * display density.
 */
package com.quararen.base.utils

import android.content.Context
import android.content.res.Resources

/** Screen measures: the status bar's height and dp to pixels. */
class ScreenUtil {
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when no such resource exists, and the method then reports a
        // height of 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Adding 0.5 before the cut to Int rounds to the nearest pixel: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    companion object {
        val instance by lazy { ScreenUtil() }
    }
}
