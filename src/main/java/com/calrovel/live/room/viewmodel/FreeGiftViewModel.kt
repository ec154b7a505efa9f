/*
 * Two RoomReposity calls for the room's free gift, both sent with the signed-in user's id from
 * UserInfoManager. Each answer is posted to its own LiveData for the screen to observe.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

/**
 * The room's free gift: whether one can be sent now (and its countdown), and sending it to the anchor.
 */
@SuppressLint("CheckResult")
class FreeGiftViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Filled by buyfreegrab; postValue lets the answer arrive from a thread other than the main
     * one.
     */
    val buyFreeGrabLiveData by lazy { MutableLiveData<CommonParseModel<BuyFreeGrabModel>>() }
    val freeGrabLiveData by lazy { MutableLiveData<CommonParseModel<GetFreeGrabModel>>() }

    /**
     * Sends num free gifts of grabId at price to anchor auid; a failure posts its message to the
     * inherited toast LiveData instead.
     */
    fun buyfreegrab(auid: String, grabId: Int, num: Int, price: Int) {
        getRepo(RoomReposity::class.java).buyfreegrab(UserInfoManager.getUserIdtoString(), auid, grabId, num, price)
            .subscribe({ buyFreeGrabLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /**
     * Unlike buyfreegrab, a failure here only prints its stack trace, so the screen gets no answer
     * and no toast.
     */
    fun iscanbuyfreegrab() {
        getRepo(RoomReposity::class.java).iscanbuyfreegrab(UserInfoManager.getUserIdtoString())
            .subscribe({ freeGrabLiveData.postValue(it) }) { it.printStackTrace() }
    }
}
