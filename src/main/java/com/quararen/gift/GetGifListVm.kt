/*
 * Each loader starts a request through launchRequest, fetches one tab's data from GiftReposity and
 * passes the result to the caller's LifeCircleCallBack.
 */
package com.quararen.gift

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.MyPackBean
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.base.helper.UserInfoManager

/** The gift tabs loaded from the server: guard (type 3), noble (type 7) and the user's pack. */
class GetGifListVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /**
     * A getter rather than a stored field, so repositoryOf is asked again on each access.
     */
    private val reposity get() = repositoryOf(this, GiftReposity::class.java)

    fun loadGuardGifts(callBack: LifeCircleCallBack<List<GiftItemBean>>) {
        launchRequest(this) { callBack.onSuccess(reposity.giftList("3")) }
    }

    fun loadNobleGifts(callBack: LifeCircleCallBack<List<GiftItemBean>>) {
        launchRequest(this) { callBack.onSuccess(reposity.giftList("7")) }
    }

    fun loadPackGifts(callBack: LifeCircleCallBack<MyPackBean>) {
        // The uid is read from UserInfoManager when the request runs, not when the loader is
        // called.
        launchRequest(this) { callBack.onSuccess(reposity.packGifts(UserInfoManager.uid)) }
    }
}
