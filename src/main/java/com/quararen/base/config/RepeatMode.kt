package com.quararen.base.config

/** The background music's repeat mode: 0 the whole list, 1 random, 2 one track. */
class RepeatMode {
    private var mode = 0

    fun getMode() = mode

    fun setMode(mode: Int) {
        this.mode = mode
    }
}
