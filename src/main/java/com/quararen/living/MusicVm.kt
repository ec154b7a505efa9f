/*
 * Runs the music screens' MusicReposity requests inside launchRequest and hands each result to the
 * caller's LifeCircleCallBack.onSuccess.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MusicBean
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.base.service.music.MusicReposity

/** The background-music requests of the music screens; answers go to the screen's callback. */
class MusicVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Looked up again on each access through repositoryOf.
     */
    private val repo get() = repositoryOf(this, MusicReposity::class.java)

    fun fetchMusicList(page: Int, callBack: LifeCircleCallBack<List<MusicBean>>) {
        // page is passed through unchanged; paging is up to the repository.
        launchRequest(this) { callBack.onSuccess(repo.musicList(page)) }
    }

    fun searchMusic(keyword: String, callBack: LifeCircleCallBack<List<MusicBean>>) {
        launchRequest(this) { callBack.onSuccess(repo.searchMusic(keyword)) }
    }

    fun deleteMusic(id: String, callBack: LifeCircleCallBack<BaseBean>) {
        launchRequest(this) {
            repo.deleteMusic(id)
            // The repository's return value is not used; the callback gets an empty BaseBean to
            // mark success.
            callBack.onSuccess(BaseBean())
        }
    }

    /** The library tab of type (2 hot, 3 uploads). */
    fun fetchMusicLibrary(type: Int, callBack: LifeCircleCallBack<List<MusicBean>>) {
        launchRequest(this) { callBack.onSuccess(repo.musicLibrary(type)) }
    }
}
