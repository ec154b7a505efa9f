package com.galmeto.base.manage

import com.quararen.base.been.MusicBean
import com.quararen.living.music.OnMusicCallBack
import com.tencent.liteav.audio.TXAudioEffectManager

/**
 * The video room's background music: the track list, the track loaded now and whether it plays,
 * the TRTC effect manager that plays it, and the one music screen listening.
 */
object TXAudioManager {
    var curMusic: MusicBean? = null
    var mIsPlaying = false
    private var musicList: ArrayList<MusicBean> = ArrayList()
    private var musicCallBack: OnMusicCallBack? = null
    private var mAudioEffectManager: TXAudioEffectManager? = null

    fun setMusicList(list: ArrayList<MusicBean>) {
        musicList = list
    }

    fun registerMusic(callBack: OnMusicCallBack) {
        musicCallBack = callBack
    }

    fun unregisterMusic() {
        musicCallBack = null
    }

    fun setMAudioEffectManager(manager: TXAudioEffectManager) {
        mAudioEffectManager = manager
    }
}
