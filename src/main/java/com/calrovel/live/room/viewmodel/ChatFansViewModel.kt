/*
 * A view model in which each public method makes one repository call and posts the result to its
 * own LiveData, so a screen observes the field that matches the call it made. Most calls take the
 * current user id from UserInfoManager and report failures only through the shared toast LiveData.
 * The mute call also posts null to its result on failure. The group-entry check posts a
 * JoinChatFail to its own LiveData instead of showing a toast. Each LiveData is created lazily on
 * first access.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.ChatFansReposity
import com.galmeto.base.service.RoomReposity

/**
 * Fan groups: an anchor's group page and fan ranking, checking in, the weekly new-fan rewards, my
 * groups, entering a group's chat (a refusal goes to joinFailLiveData with its code), muting members
 * and renaming the own group. Other failures show as toasts.
 */
@SuppressLint("CheckResult")
class ChatFansViewModel(application: Application) : BaseViewModel(application) {

    /** A refused entry: code 400 means the user has no fan card. */
    class JoinChatFail(val code: Int, val msg: String?)

    val fansGroupLiveData by lazy { MutableLiveData<CommonParseModel<FansChatGroupModel>>() }
    val fansLiveData by lazy { MutableLiveData<CommonListResult<FansModel>>() }
    val fansRewardLiveData by lazy { MutableLiveData<CommonParseModel<FansGroupRewardModel>>() }
    val fansCheckLiveData by lazy { MutableLiveData<CommonParseModel<FansCheckModel>>() }
    val chatFansLiveData by lazy { MutableLiveData<CommonListResult<ChatFansModel>>() }
    val noWardsLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val fansChatLiveData by lazy { MutableLiveData<CommonParseModel<FansChatListModel>>() }
    val joinChatLiveData by lazy { MutableLiveData<CommonParseModel<JoinChatModel>>() }
    val joinFailLiveData by lazy { MutableLiveData<JoinChatFail>() }
    val fansChatNameLiveData by lazy { MutableLiveData<CommonParseModel<FansChatNameModel>>() }
    val updateChatNameLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }

    /**
     * This is a getter, not a stored value, so getRepo runs again on every call.
     */
    private val repo get() = getRepo(ChatFansReposity::class.java)

    fun liveFansGroupPage(auid: String) {
        // Results are delivered with postValue, which accepts any thread the repository's stream
        // finishes on. The returned subscription is discarded, so nothing cancels it when the view
        // model is cleared.
        repo.liveFansGroupPage(UserInfoManager.getUserIdtoString(), auid).subscribe({ fansGroupLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun fansList(auid: String) {
        repo.fansList(auid).subscribe({ fansLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /** Checks in to anchor auid's fan group today. */
    fun fansSignIn(auid: Int) {
        // Unlike the other calls, this one uses the room repository and the numeric user id, and
        // takes auid as an Int.
        getRepo(RoomReposity::class.java).fansSignIn(UserInfoManager.getUserId(), auid).subscribe({ fansCheckLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    /** Receives the weekly new-fan reward of level lv of the user's own group. */
    fun receiveReward(lv: Int) {
        repo.receiveReward(UserInfoManager.getUserIdtoString(), lv).subscribe({ fansRewardLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun fansGroupManagement(auid: String) {
        repo.fansGroupManagement(auid).subscribe({ chatFansLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun fansGroupNoSpeaking(uid: Int, auid: String, command: String) {
        // On failure this posts null as well as showing the toast, so noWardsLiveData also signals
        // that the call ended when it failed, and its observer must handle null.
        repo.fansGroupNoSpeaking(uid, auid, command).subscribe({ noWardsLiveData.postValue(it) }) {
            showToastLiveData.postValue(it.message)
            noWardsLiveData.postValue(null)
        }
    }

    fun homeFansGroupPage() {
        repo.homeFansGroupPage(UserInfoManager.getUserIdtoString()).subscribe({ fansChatLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun isCanInFansGroup(auid: String) {
        repo.isCanInFansGroup(UserInfoManager.getUserIdtoString(), auid).subscribe({ joinChatLiveData.postValue(it) }) {
            // A failure that is not a RenovaceException is posted with code -1 and its message. No
            // failure of this call shows a toast.
            joinFailLiveData.postValue(JoinChatFail((it as? RenovaceException)?.code ?: -1, it.message))
        }
    }

    fun fansNameManagement() {
        repo.fansNameManagement(UserInfoManager.getUserIdtoString()).subscribe({ fansChatNameLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun updateFansName(name: String) {
        repo.updateFansName(UserInfoManager.getUserIdtoString(), name).subscribe({ updateChatNameLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
