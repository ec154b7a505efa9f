/*
 * Fetches the rank from RoomReposity, with the signed-in user's id read from UserInfoManager at
 * call time. The list result is posted to collectionLiveData.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.CollectionModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

/**
 * The treasure game's collection rank of one type; a failure posts its message to showToastLiveData.
 */
class EggyGameViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each reply replaces the previous value; results of different types are not merged.
     */
    val collectionLiveData: MutableLiveData<CommonListResult<CollectionModel>> by lazy { MutableLiveData<CommonListResult<CollectionModel>>() }

    @SuppressLint("CheckResult")
    fun getCollectionRank(type: Int) {
        // type is passed through unchanged.
        getRepo(RoomReposity::class.java).getCollectionRank(UserInfoManager.getUserIdtoString(), type)
            .subscribe({ collectionLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
