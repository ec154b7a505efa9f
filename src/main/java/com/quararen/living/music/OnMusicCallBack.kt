package com.quararen.living.music

import com.quararen.base.been.MusicBean

/** What a music screen hears from the background-music player. */
interface OnMusicCallBack {
    fun progress(progress: Int)

    fun closeMusic()

    fun onPauseMusic()

    fun onPlay(musicBean: MusicBean?)

    fun onRemove(musicBean: MusicBean)

    fun onResumeMusic()
}
