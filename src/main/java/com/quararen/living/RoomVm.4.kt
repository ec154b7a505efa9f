package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.asyncErrorNull
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PushUserBean
import com.quararen.base.been.RedPacketBaseBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.config.isMixingPlaying
import com.quararen.base.ext.createRepo
import com.quararen.base.ext.launchBackground
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.quararen.living.music.MusicManager
import kotlinx.coroutines.Job

class RoomVm : AbsRoomVm() {

    /**
     * 是否正在直播中.
     */
    private var isLiveRunning = false

    private var chatJoining = false

    private var active = false

    private var job: Job? = null

    val joinInChatLiveData by lazy { MutableLiveData<Boolean>() }
    val houseOwnerInfoLiveData by lazy { MutableLiveData<RoomUserInfo>() }
    val roomListLiveData by lazy { MutableLiveData<List<ChatRoomInfo>>() }
    val joinMsgLiveData by lazy { MutableLiveData<String>() }
    val textStatusLiveData by lazy { MutableLiveData<Boolean>() }
    val redPacketBaseLiveData by lazy { MutableLiveData<RedPacketBaseBean>() }
    val joinRoomNeedPwdLiveData by lazy { MutableLiveData<Boolean>() }
    val liveFinishLiveData by lazy { MutableLiveData<Boolean>() }
    val radioHourInfoLiveData by lazy { MutableLiveData<String>() }
    val refreshRoomInfoLiveData by lazy { MutableLiveData<Boolean>() }
    val roomUsersLiveData by lazy { MutableLiveData<List<RoomUserInfo>>() }
    val heartBeatLiveData by lazy { MutableLiveData<Boolean>() }
    val pushUserLiveData by lazy { MutableLiveData<PushUserBean>() }

    fun getEnterRoom() {
        launchRequest({
            enterRoomLiveData.b(createRepo(RoomReposity::class.java).getEnterRoomInfo(AudioRoomManager.roomSession!!.roomId).data)
        })
    }

    fun getPkConfig() {
        launchRequest({
            // Without a session or host uid, null is posted rather than skipping the update.
            pkConfigLiveData.b(AudioRoomManager.roomSession?.hostUid?.run {
                createRepo(RoomReposity::class.java).getPkConfig(this).data
            })
        })
    }

    fun getPkTeamInfo() {
        launchRequest({
            pkTeamInfoLiveData.b(AudioRoomManager.roomSession?.hostUid?.run {
                createRepo(RoomReposity::class.java).getPkTeamInfo(this).data
            })
        })
    }

    fun getRedPacketBaseData() {
        launchRequest({
            redPacketBaseLiveData.b(createRepo(RoomReposity::class.java)
                    .getRedPacketBase(AudioRoomManager.roomSession!!.roomId))
        })
    }

    fun getRoomBanner() {
        launchRequest({
            // A null result from the banner request posts null data.
            bannerLiveData.b(asyncErrorNull {
                createRepo(RoomReposity::class.java).getBannerList(
                        UserInfoManager.uid,
                        AudioRoomManager.roomSession!!.roomId,
                        "room",
                        "1",
                        2
                )
            }.await()?.data)
        })

    }

    override fun onAudioEffectFinished(soundId: Int) {
        super.onAudioEffectFinished(soundId)
        // The flag marks one finished effect as mixing playback and only clears it. Any other
        // finished effect is reported to MusicManager as a finished track.
        if (isMixingPlaying) {
            isMixingPlaying = false
        } else {
            MusicManager.instance.onPlayFinish()
        }
    }

    override fun onAudioVolumeIndication(uid: String, volume: Int) {
        if (!isLiveRunning) {
            return
        }
        // A new map is built per callback and zero volumes are left out, so a silent speaker still
        // posts an empty map.
        val map = HashMap<String, Int>()
        if (uid == "0") {
            //代表自己
            if (UserInfoManager.uid.isNotEmpty() && volume > 0) {
                map[UserInfoManager.uid] =
                        volume
            }
        } else {
            if (volume > 0) {
                map[uid] = volume
            }
        }
        uidMapLiveData.b(map)
    }

    override fun onCloseRoom() {
        if (active) {
            return
        }
        // Set before any early return, so the close work runs at most once per instance even when
        // a later check stops it.
        active = true
        // Stops onAudioVolumeIndication from posting volumes once closing has started.
        isLiveRunning = false
        job?.cancel()
        // While a chat join is in progress, no leave request or leave message is sent.
        if(chatJoining){
            return
        }
        if (AudioRoomManager.isDeleteGroup) {
            return
        }
        if (AudioRoomManager.roomSession?.roomId.isNullOrEmpty()) {
            return
        }
        //没有登录
        if (UserInfoManager.loginToken.isEmpty()) {
            return
        }
        (AudioRoomManager.roomSession!!.roomId ?: "").run {
            launchBackground({
                // Room type 2 leaves through quitRoom; every other type leaves through leaveRoom.
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    createRepo(RoomReposity::class.java).quitRoom(this@run)
                } else {
                    createRepo(RoomReposity::class.java).leaveRoom(
                            UserInfoManager.uid,
                            this@run,
                            UserInfoManager.uid,
                            "1"
                    )
                }
            })
            // The leave message is sent right after the request is launched, without waiting for
            // the request to finish.
            ImSender.sendMsg(AudioRoomManager.roomSession!!.imGroupId, MsgUtils.createMsg(
                    MsgType.LEVEL_CHAT,
                    AudioRoomManager.roomSession?.roomId!!,
                    "",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
            ), null)
        }

    }


    override fun onConnectionStateChanged(state: Int, reason: Int) {
        //连接不稳定或加入失败时关闭房间
        if (reason == 3) {
            toast("网络不稳定或者被强制踢出房间")
            AudioRoomManager.closeRoom()
        }
        if (reason == 4) {
            toast("加入房间完全失败")
            AudioRoomManager.closeRoom()
        }
    }
}
