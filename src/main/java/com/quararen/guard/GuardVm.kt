package com.quararen.guard

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.quararen.base.TTService
import com.quararen.base.been.GuardBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.base.helper.UserInfoManager
import com.quararen.frame.mvvm.architecture.BaseReposity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The guard API (stub routes under guard/). */
interface GuardService {
    @TTService
    @FormUrlEncoded
    @POST("guard/guardInfo")
    suspend fun guardInfo(@Field("room_id") roomId: String, @Field("uid") uid: String): CommonParseModel<GuardBean>

    @TTService
    @FormUrlEncoded
    @POST("guard/openGuard")
    suspend fun openGuard(@Field("room_id") roomId: String, @Field("uid") uid: String, @Field("grid_id") gridId: String): CommonParseModel<Any>
}

class GuardReposity : BaseReposity<GuardService>()

/**
 * The guard page: the host's guards and the viewer's own guard state (guardData); buying or
 * renewing a plan with diamonds (openGuardResult hears of each purchase the server took).
 */
class GuardVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val guardData = MutableLiveData<GuardBean>()
    val openGuardResult = MutableLiveData<Any>()
    private val service get() = repositoryOf(this, GuardReposity::class.java).apiService

    fun loadGuardInfo(roomId: String) {
        launchRequest(this) { guardData.value = service.guardInfo(roomId, UserInfoManager.uid).data }
    }

    fun openGuard(roomId: String, gridId: String) {
        launchRequest(this) { openGuardResult.value = service.openGuard(roomId, UserInfoManager.uid, gridId).data ?: Unit }
    }
}
