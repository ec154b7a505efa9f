package com.quararen.base.service.music

import com.quararen.frame.mvvm.architecture.BaseReposity

/**
 * The background-music requests. Each suspends until the server answers; a refusal throws a
 * RenovaceException with the server's code and message.
 */
class MusicReposity : BaseReposity<MusicService>() {
    /** Page page of the user's own track list. */
    suspend fun musicList(page: Int) = apiService.musicList(page).data

    suspend fun searchMusic(keyword: String) = apiService.searchMusic(keyword).data

    suspend fun deleteMusic(id: String) = apiService.deleteMusic(id)

    /** The library tab type: 2 the hot tracks, 3 the user's uploads. */
    suspend fun musicLibrary(type: Int) = apiService.musicLibrary(type).data
}
