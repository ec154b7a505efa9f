package com.quararen.living.music

import com.quararen.base.been.MusicBean
import com.quararen.base.config.setSwitchingMusic

/** The room's background music: the play list, the track loaded now and whether it plays. */
class MusicManager {
    var isPlaying = false
        private set
    private var playingMusic: MusicBean? = null
    private val musicList = ArrayList<MusicBean>()
    private var iconListener: OnMusicIconListener? = null

    /** The track loaded now, or null. */
    fun getPlayingMusic() = playingMusic

    /** The room's music icon follows the player through [listener]. */
    fun setOnMusicIconListener(listener: OnMusicIconListener?) {
        iconListener = listener
    }

    /** The play list becomes a copy of [list], in its order (the music sheet's rows). */
    fun setMusicList(list: List<MusicBean>) {
        musicList.clear()
        musicList.addAll(list)
    }

    /** Loads [bean] (adding it to the play list) and plays it. */
    fun play(bean: MusicBean) {
        if (musicList.none { it.id == bean.id }) musicList.add(bean)
        playingMusic = bean
        setPlaying(true)
    }

    fun pause() = setPlaying(false)

    fun resume() {
        if (playingMusic != null) setPlaying(true)
    }

    /** Unloads the track (the user left the mic): nothing plays and the music icon is closed. */
    fun stop() {
        if (playingMusic == null) return
        playingMusic = null
        isPlaying = false
        iconListener?.closeMusic()
    }

    /** Stops even while one track is being swapped for another. */
    fun forceStop() {
        setSwitchingMusic(false)
        stop()
    }

    /** The room is left: the music stops and the room's icon no longer follows it. */
    fun release() {
        iconListener = null
        forceStop()
    }

    /** Takes the track at [position] off the play list; removing the loaded track stops it. */
    fun removeMusic(position: Int) {
        if (position !in musicList.indices) return
        if (musicList.removeAt(position).id == playingMusic?.id) {
            stop()
        }
    }

    /** The engine finished the track: nothing plays now. */
    fun onPlayFinish() {
        setPlaying(false)
    }

    private fun setPlaying(playing: Boolean) {
        isPlaying = playing
        iconListener?.onMusicIconChanged(playing)
    }

    companion object {
        val instance by lazy { MusicManager() }
    }
}
