package com.quararen.base

import android.app.Activity
import android.content.Context
import android.os.Vibrator

/** Gives the user a haptic tip. */
object TipHelper {
    /** Vibrates the phone for milliseconds. */
    fun vibrate(activity: Activity, milliseconds: Long) {
        (activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(milliseconds)
    }
}
