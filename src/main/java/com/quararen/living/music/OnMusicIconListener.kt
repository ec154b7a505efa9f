package com.quararen.living.music

/** Told when the room's background music starts or stops (icon state) and when it is closed. */
interface OnMusicIconListener {
    fun onMusicIconChanged(isPlaying: Boolean)

    fun closeMusic()
}
