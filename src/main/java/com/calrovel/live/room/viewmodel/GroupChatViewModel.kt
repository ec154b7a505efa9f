/*
 * Asks ChatFansReposity for the brief fans list of chat peer and posts the answer to
 * fansListLiveData.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.ChatFansReposity

/** The online fans of a fan group's chat room. */
class GroupChatViewModel(application: Application) : BaseViewModel(application) {
    val fansListLiveData by lazy { MutableLiveData<CommonParseModel<FansListModel>>() }

    @SuppressLint("CheckResult")
    fun fansBriefList(peer: String) {
        // A failed call posts its message to the inherited toast LiveData, and fansListLiveData
        // keeps its last value.
        getRepo(ChatFansReposity::class.java).fansBriefList(peer).subscribe({ fansListLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
