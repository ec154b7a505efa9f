/*
 * Fills two read-only LiveData streams in two request styles. loadBroadcastList runs an RxJava
 * chain on an IO thread and delivers on the main thread. sendBroadcast runs a suspend Retrofit
 * call inside launchRequest. The list type comes from the Bundle given to the constructor.
 */
package com.quararen.c2cmsg.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.TabReposity
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.room.BroadcastBean
import com.quararen.base.ext.launchRequest
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The friend broadcasts: the paged list of the screen's "type" argument, and sending one (the
 * user's line pointing at their room).
 */
class BroadcastVm(application: Application, private val bundle: Bundle?) : BaseViewModel(application, bundle) {
    private val listData = MutableLiveData<CommonListResult<BroadcastBean>>()
    private val sendResult = MutableLiveData<CommonParseModel<Any>>()

    fun broadcastListData(): LiveData<CommonListResult<BroadcastBean>> = listData

    fun sendBroadcastResult(): LiveData<CommonParseModel<Any>> = sendResult

    @SuppressLint("CheckResult")
    fun loadBroadcastList(page: Int) {
        // A null bundle or a missing key gives type 0, and both type and page are sent as strings.
        // On failure the message is only toasted, and listData keeps its last value.
        ReposityManager.getInstance().getReposity(TabReposity::class.java)
            .broadcastList((bundle?.getInt("type") ?: 0).toString(), page.toString())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listData.value = it }, { toast(it.message) })
    }

    fun sendBroadcast(content: String) {
        launchRequest(this) {
            val result = ReposityManager.getInstance().getReposity(BroadcastReposity::class.java).sendBroadcast(content)
            // A code other than 200 is toasted, but the result is still posted, so observers must
            // check code themselves.
            if (result.code != 200) toast(result.message)
            sendResult.value = result
        }
    }
}

/**
 * Retrofit form-encoded POST: content goes as a form field.
 */
interface BroadcastService {
    @FormUrlEncoded
    @POST("voice/chat/send_broadcast")
    suspend fun sendBroadcast(@Field("content") content: String): CommonParseModel<Any>
}

class BroadcastReposity : BaseReposity<BroadcastService>() {
    suspend fun sendBroadcast(content: String) = apiService.sendBroadcast(content)
}
