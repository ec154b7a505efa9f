/*
 * Holds the search screen's server calls and the LiveData each reply is posted to. Every method
 * subscribes to a FollowFansReposity call and posts the result on success. getSearch posts a
 * failure's error code to errorCodeLiveData. Every other method posts the failure's message to
 * showToastLiveData. postValue lets replies arrive on any thread.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity

/**
 * Search by nickname or id, the interest list, the browsed users, follow from a result row and
 * entering a found room. A failed search posts its code to errorCodeLiveData.
 */
class SearchViewModel(application: Application) : BaseViewModel(application) {

    /** A follow or unfollow reply with the row it was for and the type sent ("follow"/"cancel"). */
    class FollowOrCancelModel(val model: CommonParseModel<Any>, val searchModel: SearchModel, val type: String)

    /**
     * Each LiveData is made on first access, by the observer or by the first posted reply.
     */
    val getInterested by lazy { MutableLiveData<CommonListResult<SearchModel>>() }
    val startSearch by lazy { MutableLiveData<CommonListResult<SearchModel>>() }
    val getBrowseList by lazy { MutableLiveData<CommonListResult<SearchBroweModel>>() }
    val enterModelLiveData by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }
    val followOrCancelModel by lazy { MutableLiveData<FollowOrCancelModel>() }
    val errorCodeLiveData by lazy { MutableLiveData<Int>() }

    /**
     * getRepo is called again each time repo is read.
     */
    private val repo get() = getRepo(FollowFansReposity::class.java)

    @SuppressLint("CheckResult")
    fun getSearch(uid: String, key: String, page: Int) {
        // The uid, key and page are passed to the repository unchanged.
        repo.getSearch(uid, key, page).subscribe({ startSearch.postValue(it) }) {
            // A failure other than RenovaceException, which has no code, posts -1.
            errorCodeLiveData.postValue((it as? RenovaceException)?.code ?: -1)
        }
    }

    @SuppressLint("CheckResult")
    fun getInterested(uid: String) {
        repo.getInterested(uid).subscribe({ getInterested.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /** uids: the browsed user ids as SearchUtils keeps them. */
    @SuppressLint("CheckResult")
    fun getBrowseList(uids: String) {
        repo.getBrowseList(uids).subscribe({ getBrowseList.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun enterroom(rid: String, pwd: String = "") {
        repo.enterroom(UserInfoManager.getUserIdtoString(), rid, pwd).subscribe({ enterModelLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /**
     * addFollow and cancelFollow both call follow. The type argument, "follow" or "cancel", is
     * what tells the server which action to take.
     */
    fun addFollow(uid: String, searchModel: SearchModel, type: String, rename: String) = follow(uid, searchModel, type, rename)

    fun cancelFollow(uid: String, searchModel: SearchModel, type: String, rename: String) = follow(uid, searchModel, type, rename)

    @SuppressLint("CheckResult")
    private fun follow(uid: String, searchModel: SearchModel, type: String, rename: String) {
        // Only the searched row's uid goes to the server. The whole row and the type come back
        // with the reply, so the observer can update that row.
        repo.setFollow(uid, searchModel.uid, type, rename)
            .subscribe({ followOrCancelModel.postValue(FollowOrCancelModel(it, searchModel, type)) }) { showToastLiveData.postValue(it.message) }
    }
}
