package com.quararen.beautify

import android.content.Context

/**
 * Sends the beauty module's stickers; init gives it the application context its sends use.
 */
object StickSendManager {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
