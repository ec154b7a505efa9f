/*
 * Two RoomReposity requests, both sent with the signed-in user's id. Each answer lands in its own
 * LiveData, and a failed call posts its message to the toast LiveData from BaseViewModel instead.
 * The optional Bundle is handed straight to the base class.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PkStartBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.functions.Consumer

/** The video room's PK: the peak-race ranking and the state of a PK already running on entry. */
class PKRoomViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * The peak-race ranking list, filled by pkMatchList.
     */
    val pkMatchListLiveData: MutableLiveData<CommonListResult<PKRaceModel>> by lazy { MutableLiveData<CommonListResult<PKRaceModel>>() }

    /**
     * The PK state of room rid, filled by pkEnterRoomData.
     */
    val pkEnterRoomLiveData: MutableLiveData<CommonParseModel<PkStartBean.MsgBean>> by lazy { MutableLiveData<CommonParseModel<PkStartBean.MsgBean>>() }

    @SuppressLint("CheckResult")
    fun pkMatchList() {
        // The two Consumer lambdas are the success and error handlers. The returned Disposable is
        // dropped, which is what the CheckResult suppression covers.
        getRepo(RoomReposity::class.java).pkMatchList(UserInfoManager.getUserIdtoString())
            .subscribe(Consumer { pkMatchListLiveData.postValue(it) },
                Consumer<Throwable> { showToastLiveData.postValue(it.message) })
    }

    @SuppressLint("CheckResult")
    fun pkEnterRoomData(rid: String) {
        getRepo(RoomReposity::class.java).pkEnterRoomData(UserInfoManager.getUserIdtoString(), rid)
            .subscribe(Consumer { pkEnterRoomLiveData.postValue(it) },
                Consumer<Throwable> { showToastLiveData.postValue(it.message) })
    }
}
