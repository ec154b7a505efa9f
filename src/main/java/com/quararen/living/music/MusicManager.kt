package com.quararen.living.music

import com.quararen.base.been.MusicBean

/** The room's background music: the play list, the track loaded now and whether it plays. */
class MusicManager {
    var isPlaying = false
        private set
    private var playingMusic: MusicBean? = null
    private val musicList = ArrayList<MusicBean>()
    private var iconListener: OnMusicIconListener? = null

    /** The track loaded now, or null. */
    fun getPlayingMusic() = playingMusic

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

    /** Takes the track at [position] off the play list; removing the loaded track stops it. */
    fun removeMusic(position: Int) {
        if (position !in musicList.indices) return
        if (musicList.removeAt(position).id == playingMusic?.id) {
            playingMusic = null
            setPlaying(false)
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
