package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.DialogReposity

/**
 * The game dialogs' data: the winning-streak rank of a day (1 today, 2 yesterday, 3 record); a
 * failure posts its message to showToastLiveData.
 */
class DialogViewModel(application: Application) : BaseViewModel(application) {

    val beeRankLiveData: MutableLiveData<CommonParseModel<BeeRankModel>> by lazy { MutableLiveData<CommonParseModel<BeeRankModel>>() }

    @SuppressLint("CheckResult")
    fun beeGameRank(type: Int) {
        getRepo(DialogReposity::class.java).beeGameRank(type)
            .subscribe({ beeRankLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
