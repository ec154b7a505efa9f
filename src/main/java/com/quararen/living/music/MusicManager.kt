package com.quararen.living.music

/** The room's background music. */
class MusicManager {
    var isPlaying = false
        private set

    /** The engine finished the track: nothing plays now. */
    fun onPlayFinish() {
        isPlaying = false
    }

    companion object {
        val instance by lazy { MusicManager() }
    }
}
