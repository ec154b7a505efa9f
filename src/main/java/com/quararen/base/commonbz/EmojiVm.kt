/*
 * Loads the private-chat emoji list from the shared UserReposity and hands it to the caller's
 * callback.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.im.EmojiListBean
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.base.service.user.UserReposity

/**
 * The private-chat emoji list.
 */
class EmojiVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun loadEmojiList(callBack: LifeCircleCallBack<EmojiListBean>) {
        launchRequest(this) {
            // The call runs on the main thread through launchRequest. If getEmojiList fails, a
            // toast is shown and the callback is never called.
            callBack.onSuccess(repositoryOf(this@EmojiVm, UserReposity::class.java).getEmojiList())
        }
    }
}
