/*
 * Each method fetches FollowFansReposity through repo, subscribes, and posts the reply with
 * postValue. Several LiveData properties share a name with the method that fills them, so the
 * property and the function are told apart only by call syntax. Only enterroom and getRankList
 * read the signed-in user's id from UserInfoManager; the other methods take uid from the caller.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.quararen.base.been.room.RankingListModel

/**
 * A user's profile: home page info, gift wall, follow and fans lists (paged), follow/unfollow and
 * entering their room. Replies go to the LiveData of the same name; failures to showToastLiveData.
 */
class FollowAndFansViewModel(application: Application) : BaseViewModel(application) {

    val getHomePageInfo by lazy { MutableLiveData<CommonParseModel<UserInfoModel>>() }
    val getGiftWallList by lazy { MutableLiveData<CommonListResult<GiftWallModel>>() }
    val getFollowList by lazy { MutableLiveData<CommonListResult<CpncernModel>>() }
    val getFansList by lazy { MutableLiveData<CommonListResult<CpncernModel>>() }
    val addFollow by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val cancelFollow by lazy { MutableLiveData<CommonParseModel<Any>>() }
    /**
     * Filled by enterroom.
     */
    val enterModelLiveData by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }
    /**
     * Filled by getRankList.
     */
    val rankList by lazy { MutableLiveData<CommonListResult<RankingListModel>>() }

    /**
     * A getter rather than a stored field: getRepo runs on every access.
     */
    private val repo get() = getRepo(FollowFansReposity::class.java)

    @SuppressLint("CheckResult")
    fun getHomePageInfo(uid: String, muid: String, iscryptshow: String) {
        // iscryptshow is passed through as the caller gives it.
        repo.getHomePageInfo(uid, muid, iscryptshow).subscribe({ getHomePageInfo.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun getGiftWallList(uid: String, page: Int) {
        // Each page's reply replaces the previous value, so an observer that shows a growing list
        // must append the pages itself.
        repo.getGiftWallList(uid, page).subscribe({ getGiftWallList.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun getFollowList(uid: String, muid: String, page: Int) {
        // Each page's reply replaces the previous value; paging is left to the caller.
        repo.getFollowList(uid, muid, page).subscribe({ getFollowList.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /**
     * Named getgetFansList, but fills the getFansList LiveData.
     */
    @SuppressLint("CheckResult")
    fun getgetFansList(uid: String, muid: String, page: Int) {
        repo.getFansList(uid, muid, page).subscribe({ getFansList.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun addFollow(uid: String, followuid: String, type: String, rename: String) {
        // addFollow and cancelFollow both call setFollow with identical arguments. The action
        // depends on the type the caller passes; the only difference is the LiveData that gets the
        // reply.
        repo.setFollow(uid, followuid, type, rename).subscribe({ addFollow.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun cancelFollow(uid: String, followuid: String, type: String, rename: String) {
        // Same request as addFollow; only the target LiveData differs.
        repo.setFollow(uid, followuid, type, rename).subscribe({ cancelFollow.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /** The signed-in user enters room rid, with its password if it has one. */
    @SuppressLint("CheckResult")
    fun enterroom(rid: String, pwd: String = "") {
        // Callers that omit pwd send an empty string.
        repo.enterroom(UserInfoManager.getUserIdtoString(), rid, pwd).subscribe({ enterModelLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /** type: "consume" (anchors by what they received) or "recharge" (users by what they sent). */
    @SuppressLint("CheckResult")
    fun getRankList(type: String) {
        // type is forwarded unchanged, and the user id is read at call time.
        repo.getRankList(UserInfoManager.getUserIdtoString(), type).subscribe({ rankList.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
