/*
 * Loads the level info for a given uid from MineReposity and posts it.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.service.MineReposity

/**
 * The user's wealth and charm levels; a failure posts its message to showToastLiveData.
 */
class LevelViewModel(application: Application) : BaseViewModel(application) {

    val getLevelInfo: MutableLiveData<LevelModel> by lazy { MutableLiveData<LevelModel>() }

    @SuppressLint("CheckResult")
    fun getLevelInfo(uid: String) {
        // Posts it.data, unwrapping the reply, so observers get only the LevelModel and none of
        // the wrapper's other fields.
        getRepo(MineReposity::class.java).getLevelInfo(uid)
                .subscribe({ getLevelInfo.postValue(it.data) }) { showToastLiveData.postValue(it.message) }
    }
}
