package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.ChatFansReposity

/**
 * Fan groups: my groups, entering a group's chat (a refusal goes to joinFailLiveData with its code),
 * muting members and renaming the own group. Other failures show as toasts.
 */
@SuppressLint("CheckResult")
class ChatFansViewModel(application: Application) : BaseViewModel(application) {

    /** A refused entry: code 400 means the user has no fan card. */
    class JoinChatFail(val code: Int, val msg: String?)

    val chatFansLiveData by lazy { MutableLiveData<CommonListResult<ChatFansModel>>() }
    val noWardsLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val fansChatLiveData by lazy { MutableLiveData<CommonParseModel<FansChatListModel>>() }
    val joinChatLiveData by lazy { MutableLiveData<CommonParseModel<JoinChatModel>>() }
    val joinFailLiveData by lazy { MutableLiveData<JoinChatFail>() }
    val fansChatNameLiveData by lazy { MutableLiveData<CommonParseModel<FansChatNameModel>>() }
    val updateChatNameLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }

    private val repo get() = getRepo(ChatFansReposity::class.java)

    fun fansGroupManagement(auid: String) {
        repo.fansGroupManagement(auid).subscribe({ chatFansLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun fansGroupNoSpeaking(uid: Int, auid: String, command: String) {
        repo.fansGroupNoSpeaking(uid, auid, command).subscribe({ noWardsLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun homeFansGroupPage() {
        repo.homeFansGroupPage(UserInfoManager.getUserIdtoString()).subscribe({ fansChatLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun isCanInFansGroup(auid: String) {
        repo.isCanInFansGroup(UserInfoManager.getUserIdtoString(), auid).subscribe({ joinChatLiveData.postValue(it) }) {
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
