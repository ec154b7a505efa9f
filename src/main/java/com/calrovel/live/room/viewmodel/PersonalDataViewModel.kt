package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.LiaoTaModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.UinfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity

/**
 * The user card of a video room: the user's info in the room, follow, LiaoTa coin, goddess-card
 * invite and the moderation calls (blacklist-kick, room/global mute, ban, closing a live, room managers).
 * Each LiveData gets the answer of its call; failures show as toasts.
 */
@SuppressLint("CheckResult")
class PersonalDataViewModel(application: Application) : BaseViewModel(application) {
    @JvmField val uinfoModelLiveData = MutableLiveData<UinfoModel>()
    @JvmField val followLiveData = MutableLiveData<Any>()
    @JvmField val kickPeopleOutData = MutableLiveData<Any>()
    @JvmField val noSpeakTypeLiveData = MutableLiveData<String>()
    @JvmField val nospeakingData = MutableLiveData<Any>()
    @JvmField val noSpeakAllData = MutableLiveData<String>()
    @JvmField val noLoginLiveData = MutableLiveData<String>()
    @JvmField val controlLiveSteamData = MutableLiveData<String>()
    @JvmField val removeNoSpeakTypeLiveData = MutableLiveData<String>()
    @JvmField val removeNoSpeakAllData = MutableLiveData<String>()
    @JvmField val removeNospeakingData = MutableLiveData<Any>()
    @JvmField val groupadminData = MutableLiveData<String>()
    @JvmField val liaoTaLiveData = MutableLiveData<CommonParseModel<LiaoTaModel>>()

    private val repo get() = getRepo(RoomReposity::class.java)
    private val toast: (Throwable) -> Unit = { showToastLiveData.postValue(it.message) }

    /** The card of user [showId] as seen in room [roomId]. */
    fun getUinfo(showId: String, roomId: String) {
        repo.getRoomUserInfo(showId, 1, roomId).subscribe({ uinfoModelLiveData.postValue(it) }, toast)
    }

    /** [type] is "follow" or "cancel". */
    fun setFollow(type: String, showId: String) {
        repo.followUser(UserInfoManager.getUserIdtoString(), type, showId, "").subscribe({ followLiveData.postValue(it) }, toast)
    }

    /** Puts [uid] on the room blacklist, which puts them out of the room of [auid]. */
    fun kickPeopleOut(auid: String, blackType: Int, cpi: Int, type: Int, uid: String) {
        repo.optionBlackList(blackType, uid.toInt(), "add").subscribe({ kickPeopleOutData.postValue(auid) }, toast)
    }

    fun isCanSendCoin(auid: String, uid: String) {
        repo.isCanSendCoin(uid, auid).subscribe({ liaoTaLiveData.postValue(it) }, toast)
    }

    fun inviteGoddessCard(ouid: String, type: String) {
        repo.inviteGoddessCard(ouid, type).subscribe({ showToastLiveData.postValue("邀请已发送") }, toast)
    }

    /**
     * A manager's mute of [uid]: [type] "oneroom" in room [roomId], "globalset" site-wide,
     * "cancelglobal" lifts the site-wide one; [timespan] "0" lifts a room mute.
     */
    fun setNospeak(uid: String, adminUid: String, roomId: String, type: String, timespan: String) {
        repo.setnospeaking(adminUid, uid, roomId, type, timespan).subscribe({
            when {
                type == "globalset" -> noSpeakAllData.postValue(type)
                type == "cancelglobal" -> removeNoSpeakAllData.postValue(type)
                timespan == "0" -> removeNoSpeakTypeLiveData.postValue(type)
                else -> noSpeakTypeLiveData.postValue(type)
            }
        }, toast)
    }

    /** The host's (or a room manager's) mute in the room of [auid]; [command] 1 mutes, 2 lifts. */
    fun setNospeaking(auid: String, cpi: Int, type: Int, command: Int, uid: String) {
        repo.setnospeaking(UserInfoManager.getUserIdtoString(), uid, auid, "room", if (command == 1) "-1" else "0")
            .subscribe({ (if (command == 1) nospeakingData else removeNospeakingData).postValue(it) }, toast)
    }

    fun setnologin(adminUid: String, uid: String) {
        repo.setnologin(uid, adminUid).subscribe({ noLoginLiveData.postValue(uid) }, toast)
    }

    fun setControlLiveSteam(adminUid: String, showId: String, timespan: String) {
        repo.setControlLiveSteam(adminUid, showId, timespan).subscribe({ controlLiveSteamData.postValue(timespan) }, toast)
    }

    /** [isSetAdmin] 1 makes [showId] a room manager, 2 removes them. */
    fun groupadmin(uid: String, showId: String, isSetAdmin: Int, cpi: Int) {
        repo.groupadmin(uid, isSetAdmin.toString(), showId, cpi.toString()).subscribe({ groupadminData.postValue(isSetAdmin.toString()) }, toast)
    }
}
