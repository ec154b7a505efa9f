package com.quararen.c2cmsg

import com.fenrinor.base_mvvm.mvvm.SmartRefreshCall
import com.galmeto.base.utils.TCUtils
import com.quararen.base.been.ConversationBean
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Fills the nickname and face of each conversation from the IM profiles of their users, then
 * hands the list on.
 */
class ConversationsInfoCallback(
    private val conversations: List<ConversationBean>,
    private val call: SmartRefreshCall<ConversationBean>
) : V2TIMValueCallback<List<V2TIMUserFullInfo>> {

    override fun onSuccess(infos: List<V2TIMUserFullInfo>) {
        conversations.forEach { bean ->
            infos.firstOrNull { TCUtils.delImPrefixForString(it.userID) == bean.user_id }?.let {
                bean.nickname = it.nickName
                bean.face = it.faceUrl
            }
        }
        call.onSuccess(conversations)
    }

    override fun onError(code: Int, desc: String?) {
        call.onSuccess(conversations)
    }
}
