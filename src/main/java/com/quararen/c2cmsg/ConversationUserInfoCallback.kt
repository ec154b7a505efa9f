/*
 * Works as a two-step chain. The friend-check result arrives in onSuccess, which seeds a
 * ConversationBean and then asks the IM SDK for the profiles of the same ids. callBack is told
 * only when that profile call returns, or when either call fails.
 */
package com.quararen.c2cmsg

import com.galmeto.base.utils.TCUtils
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.ConversationBean
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Turns the friend check of one IM id into the peer's ConversationBean: its IM profile (nickname,
 * face) and relation 1 when the peer is in the user's friend list.
 */
class ConversationUserInfoCallback(
    private val ids: List<String>,
    private val callBack: LifeCircleCallBack<ConversationBean>
) : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {

    override fun onSuccess(results: List<V2TIMFriendCheckResult>) {
        val bean = ConversationBean()
        // ids[0] is taken as the peer, so ids must not be empty.
        bean.identifier = ids[0]
        bean.user_id = TCUtils.delImPrefixForString(ids[0])
        // Keeps bit 0 of resultType: 3 and 1 gives 1, while 2 and 1 gives 0. With no result for
        // ids[0], relation keeps the bean's default.
        results.firstOrNull { it.userID == ids[0] }?.let { bean.relation = it.resultType and 1 }
        V2TIMManager.getInstance().getUsersInfo(ids, object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(infos: List<V2TIMUserFullInfo>) {
                infos.firstOrNull()?.let {
                    bean.nickname = it.nickName
                    bean.face = it.faceUrl
                }
                callBack.onSuccess(bean)
            }

            override fun onError(code: Int, desc: String?) = callBack.onError(IllegalStateException(desc))
        })
    }

    override fun onError(code: Int, desc: String?) = callBack.onError(IllegalStateException(desc))
}
