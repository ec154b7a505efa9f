package com.fenrinor.asbroom.audiolive

import android.app.Application
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.quararen.audiortc.KdRtcEngineCallBack
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.MainThreadHelper

/**
 * A view model of the voice room. It is registered with AudioRoomManager while it lives, and hears
 * of room changes, the room's IM group and the voice engine.
 */
abstract class AbsRoomVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle),
    RoomStatusMonitor, KdRtcEngineCallBack {

    /** true while the room shows its loading cover. */
    val loadingLiveData by lazy { MutableLiveData<Boolean>() }

    /** Posted when a join has finished, for the screen to refresh. */
    val refreshLiveData by lazy { MutableLiveData<Any>() }

    init {
        AudioRoomManager.addMonitor(this)
    }

    /**
     * The room session changes to roomSession (isLive: the same room comes back live). The view
     * model joins it and calls block(true) once joined.
     */
    open fun afterRoomSessionChange(roleType: RoleType, isLive: Boolean, roomSession: RoomSession, block: ((Boolean) -> Unit)) {}

    open fun onJoinImGroupSuccess() {}

    open fun onJoinImGroupError(code: Int, msg: String?) {}

    fun toast(msg: String?) {
        MainThreadHelper.post { Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show() }
    }

    fun showLoading(show: Boolean) {
        loadingLiveData.postValue(show)
    }

    fun runRefresh() {
        refreshLiveData.postValue(Any())
    }

    public override fun onCleared() {
        AudioRoomManager.removeMonitor(this)
        super.onCleared()
    }
}
