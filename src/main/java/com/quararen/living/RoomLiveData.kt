package com.quararen.living

import android.content.Context
import androidx.lifecycle.MutableLiveData

/** A LiveData that is sent values from any thread. */
class SimpleLiveData<T> : MutableLiveData<T>() {
    fun send(value: T) = postValue(value)
}

/** The native live platform, started once its library "zegoliveroom" has loaded (never here: it is not served). */
object BeaPlatform {
    fun init(context: Context) {}
}

/* Payloads of room events that RoomVm keeps a LiveData for. */
class WholeChatRoomInfo
class FmFindBean
class TemporaryManager
class KickUser
class ExitRoom
class ChatKaraoke
class KaraokeSync
class ChangePositionBean
class HomePageTuiJianLiveInfo
class StateInfoBean
