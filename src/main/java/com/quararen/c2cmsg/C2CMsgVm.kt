/*
 * Backs the messaging screens by pairing IM SDK calls with user-repository requests.
 * Callback-style methods hand results straight to the caller's callback, while repository loads
 * run through launchRequest and post their results to the lazily created LiveData fields for
 * observers. Conversation ids passed to the IM SDK carry the current environment prefix, and
 * conversation lists are enriched with SDK user profiles via getAllConversationInfo.
 */
package com.quararen.c2cmsg

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.base_mvvm.mvvm.SmartRefreshCall
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.FansGroupInfoModel
import com.quararen.base.been.MessageBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.service.user.UserReposity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

class C2CMsgVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {
    /**
     * Holds the last system-message list posted by getSystenMsgList; created on first access.
     */
    val systemMsgLiveData by lazy {
        MutableLiveData<ArrayList<MessageBean.ListBean>>()
    }

    fun getConversationUserInfo(id: String, lifeCircleCallBack: LifeCircleCallBack<ConversationBean>) {
        // The prefix check matches anywhere in the id, so an id already containing it passes
        // unchanged; otherwise it is prepended, e.g. prefix "X_" turns "123" into "X_123".
        val correctId = if (id.contains(EnvironmentConfig.getInstance().curEnvironment.prefix)) {
            id
        } else {
            val newId = EnvironmentConfig.getInstance().curEnvironment.prefix + id
            newId
        }

        val list =
            listOf(correctId)
        // 2: check the relation in both directions
        V2TIMManager.getFriendshipManager()
            .checkFriend(list, 2,
                ConversationUserInfoCallback(list, lifeCircleCallBack)
            )
    }

    fun isBlack(id: String, lifeCircleCallBack: LifeCircleCallBack<Boolean>) {
        launchRequest(this) {
            val bean = repositoryOf(this@C2CMsgVm, UserReposity::class.java).isBlack(id)

            // Only a black value of exactly 1 counts as blocked; any other value reports false.
            lifeCircleCallBack.onSuccess(bean.black == 1)
        }
    }

    /**
     * userUpdateLiveData is filled by updataUserInfo and groupInfoLiveData by fansGroupMsgInfo.
     */
    val userUpdateLiveData by lazy { MutableLiveData<ConversationBean>() }
    val groupInfoLiveData by lazy { MutableLiveData<CommonParseModel<FansGroupInfoModel>>() }

    val systemConversation by lazy { MutableLiveData<ConversationBean>() }
    val strangerConversation by lazy { MutableLiveData<ConversationBean>() }

    fun fansGroupMsgInfo(auid: String) {
        launchRequest(this) {
            val bean = repositoryOf(this@C2CMsgVm, UserReposity::class.java).getFansGroupInfo(auid)

            groupInfoLiveData.postValue(bean)
        }
    }

    //获取最近联系人列表
    fun loadConversations(
        page: Int,
        lifeCircleCallBack: SmartRefreshCall<ConversationBean>
    ) {
        // Reads the local conversation list synchronously; the page argument is passed along but
        // not used for paging.
        deliverNonEmpty(page, ImHelper.getConversationList(), lifeCircleCallBack)
    }

    //过滤空数据
    private fun deliverNonEmpty(
        page: Int,
        infos: List<ConversationBean>,
        call: SmartRefreshCall<ConversationBean>
    ) {
        val ids = arrayListOf<String>()
        infos.forEach {
            ids.add(it.getIdentifier())
        }
        // An empty list returns without calling onSuccess, so the caller's callback never fires in
        // that case.
        if (ids.size > 0) {
            call.onSuccess(infos)
        } else {
            return
        }

    }

    fun getAllConversationInfo(
        conversationBeans: List<ConversationBean>,
        lifeCircleCallBack: SmartRefreshCall<ConversationBean>
    ) {
        val ids = arrayListOf<String>()
        conversationBeans.forEach {
            ids.add(it.user_id)
        }
        // Without any ids the SDK is not called and the caller immediately receives an empty list.
        if (ids.size > 0) {
            V2TIMManager.getInstance().getUsersInfo(ids,
                ConversationsInfoCallback(
                    conversationBeans,
                    lifeCircleCallBack
                )
            )
        } else {
            lifeCircleCallBack.onSuccess(emptyList())
        }

    }

    fun getSystenMsgList(msgType: Int) {
        launchRequest(this) {
            val resultModel =
                repositoryOf(this@C2CMsgVm, UserReposity::class.java).getSystemMsgList(
                    msgType.toString(),
                    UserInfoManager.getLoginToken()
                )

            // postValue lets this coroutine update observers without being on the main thread.
            systemMsgLiveData.postValue(resultModel.list)
        }

    }

    fun updataUserInfo(userId: String) {
        launchRequest(this) {
            userUpdateLiveData.postValue(
                repositoryOf(this@C2CMsgVm, UserReposity::class.java).getUserInfo(
                    userId,
                    UserInfoManager.getLoginToken()
                )
            )
        }
    }

    fun deleteConversation2(
        peer: String,
        back: V2TIMCallback
    ): Boolean {
        V2TIMManager.getConversationManager().deleteConversation(
            peer,
            back
        )
        // Returns true as soon as the delete is issued; the real outcome arrives only through
        // back.
        return true
    }

    /**
     * A fixed id, returned unchanged on every read.
     */
    val systemConversationId: String
        get() = "20000"

}
