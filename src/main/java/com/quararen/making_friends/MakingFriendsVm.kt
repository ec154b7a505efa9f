package com.quararen.making_friends

import android.app.Application
import android.os.Bundle
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.frame.mvvm.architecture.BaseReposity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sends a world-chat line through the server, which posts it to the app-wide IM group; the line
 * comes back to the screen from there. A refusal (cooldown, diamonds short) is toasted.
 */
class MakingFriendsVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /** type: MakingFriendsFragment.NORMAL_SEND_TYPE or PAID_SEND_TYPE (pinned). */
    fun sendMsg(type: String, content: String, callBack: LifeCircleCallBack<Any?>) {
        launchRequest(this) {
            val result = repositoryOf(this@MakingFriendsVm, MakingFriendsReposity::class.java).sendMsg(type, content)
            if (result.code != 200) throw IllegalStateException(result.message)
            callBack.onSuccess(result.data)
        }
    }
}

interface MakingFriendsService {
    @FormUrlEncoded
    @POST("voice/chat/sendFriendMsg")
    suspend fun sendMsg(@Field("type") type: String, @Field("content") content: String): CommonParseModel<Any?>
}

class MakingFriendsReposity : BaseReposity<MakingFriendsService>() {
    suspend fun sendMsg(type: String, content: String) = apiService.sendMsg(type, content)
}
