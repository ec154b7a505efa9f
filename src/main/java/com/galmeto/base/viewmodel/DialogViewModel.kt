package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.DialogReposity

/**
 * The game dialogs' data: the winning-streak rank of a day (1 today, 2 yesterday, 3 record) and
 * the single-dog game's ranking by pages; a failure posts its message to showToastLiveData.
 */
class DialogViewModel(application: Application) : BaseViewModel(application) {

    val beeRankLiveData: MutableLiveData<CommonParseModel<BeeRankModel>> by lazy { MutableLiveData<CommonParseModel<BeeRankModel>>() }
    val dogRankLiveData: MutableLiveData<CommonParseModel<DogRankModel>> by lazy { MutableLiveData<CommonParseModel<DogRankModel>>() }

    @SuppressLint("CheckResult")
    fun beeGameRank(type: Int) {
        getRepo(DialogReposity::class.java).beeGameRank(type)
            .subscribe({ beeRankLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun dogGameList(page: Int, pageSize: Int) {
        getRepo(DialogReposity::class.java).dogGameList(page, pageSize)
            .subscribe({ dogRankLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
