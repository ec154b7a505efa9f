/*
 * Fetches one user's guard ranking from FollowFansReposity and posts the parsed reply.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.FollowFansReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** A user's guard ranking; the reply goes to guardListLiveData, a failure to showToastLiveData. */
class GuardDetailViewModel(application: Application) : BaseViewModel(application) {

    val guardListLiveData by lazy { MutableLiveData<CommonParseModel<BalanceRankModel>>() }

    @SuppressLint("CheckResult")
    fun getGuardListInfo(from: Int, type: Int, adminUid: String) {
        // The repository gets adminUid, type, then from, which is the reverse of this method's
        // order. Both are Int, so swapping them would still compile.
        getRepo(FollowFansReposity::class.java).getGuardList(adminUid, type, from)
            .subscribe({ guardListLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
