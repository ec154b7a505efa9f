package com.quararen.base.config

/** Switches the room screens read. */
object DataConfig {
    @JvmField
    val instance = this

    /** Whether gift effects (animations and gift messages) show in rooms. */
    var isGiftEnabled = true

    /** Whether rooms keep the winning messages of the app-wide IM group. */
    var imBigGroupOpen = false

    fun isImBigGroupOpen() = imBigGroupOpen

    /** The background music's repeat mode. */
    val repeatMode = RepeatMode()
}
