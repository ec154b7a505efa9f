/*
 * Sends follow and unfollow requests through the shared UserReposity on the main thread. A failed
 * request ends in a toast from launchRequest, and the callback is not called.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.base.service.user.UserReposity

/**
 * Following users.
 */
class UserVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /** Follows (true) or unfollows user id; the callback hears of success. */
    fun follow(follow: Boolean, id: String, callBack: LifeCircleCallBack<Any?>) {
        launchRequest(this) {
            // Only the response's data is passed on, and it may be null.
            callBack.onSuccess(repositoryOf(this@UserVm, UserReposity::class.java).follow(follow, id).data)
        }
    }
}
