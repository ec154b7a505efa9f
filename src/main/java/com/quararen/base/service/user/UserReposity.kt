/*
 * Forwards UserService calls and checks each reply's code through unwrap, so a refusal surfaces as
 * IllegalStateException. Four methods return only the data after the check, while getFansGroupInfo
 * and follow run the same check and return the whole model.
 */
package com.quararen.base.service.user

import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.FansGroupInfoModel
import com.quararen.base.been.MessageBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.im.EmojiListBean
import com.quararen.frame.mvvm.architecture.BaseReposity

/**
 * The message screens' user requests; a reply whose code is not 200 throws with its message.
 */
class UserReposity : BaseReposity<UserService>() {

    suspend fun isBlack(id: String): BlackStatusBean = apiService.isBlack(id).unwrap()

    /**
     * also runs unwrap only for its throw and discards its result.
     */
    suspend fun getFansGroupInfo(auid: String): CommonParseModel<FansGroupInfoModel> =
        apiService.getFansGroupInfo(auid).also { it.unwrap() }

    suspend fun getSystemMsgList(type: String, token: String): MessageBean =
        apiService.getSystemMsgList(type, token).unwrap()

    suspend fun getUserInfo(id: String, token: String): ConversationBean = apiService.getUserInfo(id, token).unwrap()

    /** Follows (true) or unfollows user id. */
    suspend fun follow(follow: Boolean, id: String) = apiService.follow(id, if (follow) 1 else 0).also { it.unwrap() }

    suspend fun getEmojiList(): EmojiListBean = apiService.getEmojiList().unwrap()

    /**
     * Any code but 200 throws before data is read, e.g. code 500 throws with the server's message,
     * while 200 returns data as is.
     */
    private fun <T> CommonParseModel<T>.unwrap(): T {
        if (code != 200) throw IllegalStateException(message)
        return data
    }
}
