package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect

class RoomVm : AbsRoomVm() {

    /**
     * Each LiveData is created lazily, on first access.
     */
    val joinInChatLiveData by lazy {
        MutableLiveData<JoinChatBean>()
    }

    val enterRoomLiveData by lazy {
        MutableLiveData<ChatRoomInfo>()
    }

    val consumerInfoLiveData by lazy {
        MutableLiveData<RoomUserInfo>()
    }

    val pitHouseLiveData by lazy {
        MutableLiveData<PitHouseBean>()
    }

    val redPacketBaseLiveData by lazy {
        MutableLiveData<Any>()
    }

    val liveFinishLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    private val bannerLiveData by lazy {
        MutableLiveData<BannerInfo>()
    }

    val radioHourInfoLiveData by lazy {
        MutableLiveData<Any>()
    }

    val appearLiveData by lazy {
        MutableLiveData<AppearBean>()
    }

    val roomUsersLiveData by lazy {
        MutableLiveData<List<UserInfo>>()
    }

    val micCountDownLiveData by lazy {
        MutableLiveData<ArrayList<UserInfo>>()
    }

    val updatePicsMikeLiveData by lazy {
        MutableLiveData<ArrayList<UserInfo>>()
    }

    val uinfoModelLiveData by lazy {
        MutableLiveData<UserInfo>()
    }

    val followLiveData by lazy {
        MutableLiveData<Boolean>()
    }


    private var isLiveRunning = false
    private var job: Job? = null


    private var chatJoining = false
    private var active = false


    fun stayReport() {
        launchRequest {
            // Needs an active room session; with no session, the !! throws before any request is
            // made.
            appearLiveData.value = getRepo(RoomReposity::class.java)
                .stayReport(
                    AudioRoomManager.roomSession!!.roomId
                )
        }
    }


    fun superRoomClose() {
        launchRequest {
            getRepo(RoomReposity::class.java).superRoomClose(AudioRoomManager.roomSession!!.roomId)
        }

    }

    fun updateMicCountDown() {
        launchRequest {
            // Only the mic_list part of the pit house response is kept; the host is ignored here.
            micCountDownLiveData.value =
                getRepo(RoomReposity::class.java).getPitHouse(
                    UserInfoManager.uid,
                    AudioRoomManager.roomSession!!.roomId
                ).data.mic_list
        }
    }

    fun updateMyInfo() {
        launchRequest {
            getRepo(RoomReposity::class.java).getRoomUserInfo(
                AudioRoomManager.roomSession!!.roomId,
                AudioRoomManager.roomSession!!.roomId
            ).data.apply {
                // Saves the result on the current room list entry before publishing it, so the
                // entry and observers hold the same object.
                RoomListManager.roomList[RoomListManager.currentPos].ownInfo = this
                consumerInfoLiveData.value = this
            }

        }

    }

    fun updateRoomInfo() {
        launchRequest {
            AudioRoomManager.reJoin = true
            // Marks the following join as a rejoin before the request is sent. The join result
            // replaces the current room entry's joinChatBean, and then that whole entry is
            // published.
            getRepo(RoomReposity::class.java).joinChat(AudioRoomManager.roomSession!!.roomId).data.apply {
                RoomListManager.roomList[RoomListManager.currentPos].joinChatBean = this
                refreshRoomInfoLiveData.value = RoomListManager.roomList[RoomListManager.currentPos]
            }
            // The pit house request runs only after the join above has returned, because both run
            // in order in one coroutine.
            val pitHouse = getRepo(RoomReposity::class.java).getPitHouse(
                UserInfoManager.uid,
                AudioRoomManager.roomSession?.roomId.orEmpty()
            ).data
            pitInfoLiveData.value = pitHouse.mic_list
            houseOwnerInfoLiveData.value = pitHouse.host
        }

    }


    fun applyList() {
        launchRequest {
            applyListLiveData.value =
                // rooms of type 2 load their apply list from a separate request
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    getRepo(RoomReposity::class.java).getApplyInfoList(AudioRoomManager.roomSession?.roomId!!).list
                } else {
                    getRepo(RoomReposity::class.java).getApplyList(AudioRoomManager.roomSession?.roomId!!).data
                }
        }
    }


    fun getRoomSingleInfo(userId: String) {
        launchRequest {
            getRepo(RoomReposity::class.java).let { repo ->
                repo.getRoomSingleInfo(AudioRoomManager.roomSession?.roomId!!, userId).collect {
                    // Uses postValue because this runs inside a flow collect. If values come
                    // faster than the main thread takes them, observers may get only the latest
                    // one.
                    singleInfoLiveData.postValue(it)
                }
            }
        }
    }

}
