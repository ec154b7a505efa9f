package com.quararen.living.music

import com.quararen.base.been.MusicBean

/** The room's background music. */
class MusicManager {
    var isPlaying = false
        private set
    private var playingMusic: MusicBean? = null

    /** The track loaded now, or null. */
    fun getPlayingMusic() = playingMusic

    /** The engine finished the track: nothing plays now. */
    fun onPlayFinish() {
        isPlaying = false
    }

    companion object {
        val instance by lazy { MusicManager() }
    }
}
