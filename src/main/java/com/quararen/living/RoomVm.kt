package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.room.MsgHistoryBean
import com.quararen.base.ext.getRep
import com.quararen.base.ext.launch
import com.quararen.base.service.room.RoomReposity
import com.quararen.base.utils.HatUtils
import com.quararen.im.been.ActionMsgBean
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.Job

class RoomVm(application: Application, bundle: Bundle?) : AbsRoomVm(application, bundle) {
    /**
     * Every LiveData here is created on first access. The default `lazy` is synchronized, so a
     * producer and an observer touching it from different threads still share one instance.
     */
    val joinInChatLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val enterRoomLiveData by lazy {
        MutableLiveData<RoomResponse>()
    }

    val houseOwnerInfoLiveData: MutableLiveData<HouseOwnerInfBean> by lazy {
        MutableLiveData<HouseOwnerInfBean>()
    }

    val consumerInfoLiveData: MutableLiveData<BaseBean> by lazy {
        MutableLiveData<BaseBean>()
    }

    val pitHouseLiveData: MutableLiveData<BaseBean> by lazy {
        MutableLiveData<BaseBean>()
    }

    val pitInfoLiveData: MutableLiveData<PitInfBean> by lazy {
        MutableLiveData<PitInfBean>()
    }

    val roomListLiveData: MutableLiveData<MutableList<OnLineBean>> by lazy {
        MutableLiveData<MutableList<OnLineBean>>()
    }

    val uidMapLiveData: MutableLiveData<MutableList<RoomUidBean>> by lazy {
        MutableLiveData<MutableList<RoomUidBean>>()
    }

    val applyListLiveData: MutableLiveData<MutableList<RankUserBean>> by lazy {
        MutableLiveData<MutableList<RankUserBean>>()
    }

    val msgHistoryLiveData by lazy { MutableLiveData<MsgHistoryBean>() }
    val joinMsgLiveData by lazy { MutableLiveData<JoinMsgBean>() }
    val textStatusLiveData by lazy { MutableLiveData<TextMsgBean>() }
    val redPacketBaseLiveData by lazy { MutableLiveData<String>() }
    val joinRoomNeedPwdLiveData by lazy { MutableLiveData<RoomAuthBean>() }
    val liveFinishLiveData by lazy { MutableLiveData<LiveFinishFeebackBean>() }
    val singleInfoLiveData by lazy { MutableLiveData<SingleResBean>() }
    val bannerLiveData by lazy { MutableLiveData<MutableList<Banner>>() }
    val followChatLiveData by lazy { MutableLiveData<ActionMsgBean>() }
    val radioHourInfoLiveData by lazy { MutableLiveData<RadioHourStateBean>() }
    val refreshRoomInfoLiveData by lazy { MutableLiveData<RoomVm>() }

    val appearLiveData by lazy { MutableLiveData<MutableList<AudioRoomInfoBean>>() }
    val roomUsersLiveData by lazy { MutableLiveData<MutableList<RoomUserBean>>() }
    val micCountDownLiveData by lazy { MutableLiveData<MicCountDownBean>() }
    val updatePicsMikeLiveData by lazy { MutableLiveData<ChangeMicSeatBean>() }

    val uinfoModelLiveData: MutableLiveData<UserinfoModel> by lazy {
        MutableLiveData<UserinfoModel>()
    }

    val followLiveData by lazy { MutableLiveData<FollowBean>() }
    val pkTeamInfoLiveDate by lazy { MutableLiveData<List<LivePkTeamBean>>() }
    val pkConfigLiveData by lazy { MutableLiveData<PkConfigBean>() }
    val heartBeatLiveData by lazy { MutableLiveData<HeartBeatBean>() }
    val pushUserLiveData by lazy { MutableLiveData<PushUserBase>() }
    val diversionSwitchLiveData by lazy {
        MutableLiveData<Int>()
    }
    val finishHttpLiveData by lazy {
        MutableLiveData<Int>()
    }
    var isLiveRunning = false

    private var job: Job? = null
    var chatJoining = false
    var active = false

    private var msgListener: V2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            // Fan-group messages or messages with a sender pass on; admin senders are skipped
            if (msg?.groupID?.contains("_fans") == true || msg?.userID != null) {
                // The `!!` cannot throw here: either branch of the check above only passes when
                // msg is non-null. A sender id containing "admin" anywhere is dropped, not just an
                // exact match.
                if (msg!!.userID != null && msg.userID.contains("admin")) return
                newMessageLiveData.b(msg)
            }
        }
    }

    /**
     * Declared after msgListener but held by a delegate set up during construction, so messages
     * arriving after construction always reach this one instance.
     */
    val newMessageLiveData: MutableLiveData<V2TIMMessage> by lazy {
        MutableLiveData<V2TIMMessage>()
    }

    private fun fetchRoomUidList() {
        launch {
            val reposity = getRep(RoomReposity::class.java)
            // Requires an active room session. A null roomSession makes `!!` throw inside the
            // launched block before any ids are stored.
            val data = reposity.getRoomUidList(AudioRoomManager.roomSession!!.roomId)
            // Keeps the response order and any duplicate uids. An empty response still replaces
            // the online ids with an empty list.
            val uidList = ArrayList<Int>()
            for (info in data) {
                uidList.add(info.uid)
            }
            AudioRoomManager.setOnlineUserIds(uidList)
        }
    }

    private fun fetchHatAddress() {
        launch {
            val reposity = getRep(RoomReposity::class.java)
            val baseResp = reposity.getHatAddress()
            // The response data is handed over unchanged, so the hat list is replaced on every
            // fetch.
            HatUtils.setHatList(baseResp.data)
        }
    }
}
