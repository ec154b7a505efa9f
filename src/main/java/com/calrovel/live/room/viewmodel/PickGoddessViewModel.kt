/*
 * Four RoomReposity calls for the goddess-support screen, each sent with the signed-in user's id
 * and each writing its answer to its own LiveData. None of them depends on another's result, so
 * the screen may call them in any order, and every failure goes to the same toast LiveData.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.PickGoddessPageModel
import com.galmeto.base.bean.PickHistoryModel
import com.galmeto.base.bean.PickRankModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

/** Supporting a goddess: the page, one support (one at a time), the month's rank and the user's rewards. Failures show as toasts. */
@SuppressLint("CheckResult")
class PickGoddessViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The page and a single support come back as CommonParseModel; the month's rank and the reward
     * record come back as CommonListResult lists.
     */
    val pickGoddessPageLiveData by lazy { MutableLiveData<CommonParseModel<PickGoddessPageModel>>() }
    val pickGoddessLiveData by lazy { MutableLiveData<CommonParseModel<PickGoddessModel>>() }
    val pickRankLiveData by lazy { MutableLiveData<CommonListResult<PickRankModel>>() }
    val pickRecordLiveData by lazy { MutableLiveData<CommonListResult<PickHistoryModel>>() }

    /**
     * A getter rather than a stored field, so each call asks getRepo from BaseViewModel afresh.
     */
    private val repo get() = getRepo(RoomReposity::class.java)

    fun pickGoddessPage() {
        repo.pickGoddessPage(UserInfoManager.getUserIdtoString(), 1).subscribe({ pickGoddessPageLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /** type is the goddess (1 to 4), priceId the chosen price; each tap supports once. */
    fun pickGoddess(type: Int, priceId: Int) {
        // The trailing 1 is fixed, so priceId and type are the only choices a tap can change.
        repo.pickGoddess(UserInfoManager.getUserIdtoString(), type, priceId, 1).subscribe({ pickGoddessLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun pickGoddessMonthList() {
        // Feeds pickRankLiveData; pickGoddessRecord below feeds pickRecordLiveData in the same
        // way.
        repo.pickGoddessMonthList(UserInfoManager.getUserIdtoString()).subscribe({ pickRankLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun pickGoddessRecord() {
        repo.pickGoddessRecord(UserInfoManager.getUserIdtoString()).subscribe({ pickRecordLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
