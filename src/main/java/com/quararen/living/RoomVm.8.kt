package com.quararen.living

import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PkInfo
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.ext.getRepository
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.galmeto.base.bean.PushUserBean
import kotlinx.coroutines.Job

class RoomVm : AbsRoomVm() {

    private var job: Job? = null

    private var active = false

    private var loaded = false

    val chatInfoLiveData by lazy {
        SimpleLiveData<ChatRoomInfo>()
    }
    val chatWholeInfoLiveData by lazy {
        SimpleLiveData<WholeChatRoomInfo>()
    }
    val joinInChatLiveData by lazy {
        SimpleLiveData<JoinInChat>()
    }
    val consumerInfoLiveData by lazy {
        SimpleLiveData<ConsumeInfo>()
    }
    val uidMapLiveData by lazy {
        SimpleLiveData<MutableMap<String, UserNameInfoBean>>()
    }
    val textStatusLiveData by lazy {
        SimpleLiveData<MapUserListBean>()
    }
    val liveFinishLiveData by lazy {
        SimpleLiveData<ChatRoomFinishBean>()
    }
    val singleInfoLiveData by lazy {
        SimpleLiveData<UserInfo>()
    }
    val followChatLiveData by lazy {
        SimpleLiveData<ChatRoomInfo>()
    }

    val radioHourInfoLiveData by lazy {
        SimpleLiveData<RadioHourBean>()
    }
    val roomUsersLiveData by lazy {
        SimpleLiveData<RoomAnimalListBean>()
    }
    val pkInfoLiveData by lazy {
        SimpleLiveData<PkInfo>()
    }

    val friendChangeLiveData by lazy {
        SimpleLiveData<FollowResultBean>()
    }
    val familyChangeLiveData by lazy {
        SimpleLiveData<FmFindBean>()
    }


    val finishHttpLiveData by lazy {
        MutableLiveData<Any>()
    }

    val pushUserLiveData by lazy {
        MutableLiveData<PushUserBean>()
    }
    val userLeaveLiveData by lazy {
        SimpleLiveData<Any>()
    }
    val isTemporaryManager by lazy {
        SimpleLiveData<TemporaryManager>()
    }

    val loginSuccess by lazy {
        SimpleLiveData<Any>()
    }

    val kickUserLiveData by lazy {
        SimpleLiveData<KickUser>()
    }
    val exitRoomLiveData by lazy {
        SimpleLiveData<ExitRoom>()
    }
    val karaokeLiveData by lazy {
        SimpleLiveData<ChatKaraoke>()
    }
    val karaokeSyncLiveData by lazy {
        SimpleLiveData<KaraokeSync>()
    }
    val changeMeicLiveData by lazy {
        SimpleLiveData<ChangePositionBean>()
    }
    val delMikeLiveData by lazy {
        SimpleLiveData<UserInfo>()
    }
    val liveNameLiveData by lazy {
        SimpleLiveData<HomePageTuiJianLiveInfo>()
    }

    val obsLiveData by lazy {
        SimpleLiveData<StateInfoBean>()
    }

    val userListRequestLiveData by lazy {
        MutableLiveData<String>()
    }
    val soLoadSuccess by lazy {
        SimpleLiveData<Any>()
    }

    fun setSoLoadState(context: Context) {
        try {
            // The native library has to load before BeaPlatform.init; any Throwable, including a
            // failed load, is caught here, so soLoadSuccess fires only when both steps succeed.
            System.loadLibrary("zegoliveroom")
            BeaPlatform.init(context)
            soLoadSuccess.send(this)
        } catch (e: Throwable) {
            e.printStackTrace()

        }
    }

    /**
     * 房主管理麦位操作
     * */
    fun applyHostMicControl(userInfo: UserInfo) {
        launchRequest {
            // Type 0 takes the default control path, which also sends the caller's uid; other
            // types choose an API by room type.
            if (userInfo.type == 0) {
                // A null room session throws here, before any request is sent.
                getRepository(RoomReposity::class.java).hostMicCtrlDefault(AudioRoomManager.getRoomSession()!!.roomId,
                        userInfo.uid.toString(), UserInfoManager.uid)
            } else {
                // Room type 2 uses the room-level API without the caller's uid.
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    getRepository(RoomReposity::class.java).hostMicCtrlByRoom(AudioRoomManager.getRoomSession()!!.roomId, userInfo.uid.toString())
                } else {
                    getRepository(RoomReposity::class.java).hostMicCtrl(AudioRoomManager.getRoomSession()!!.roomId, userInfo.uid.toString(), UserInfoManager.uid)
                }
                finishHttpLiveData.b("")

            }

        }
    }

    /**
     * 开启PK
     */
    fun startPk(timeOption: String, punishment: String) {
        launchRequest {
            var pkInfoBean = getRepository(RoomReposity::class.java).startPk(AudioRoomManager.getRoomSession()!!.hostUid, timeOption, punishment).data
        }
    }

    fun postPushUser(pushUserBean: PushUserBean) {
        pushUserLiveData.b(pushUserBean)
    }

    /*
    * 请求pk时间
    */

    fun syncTime(back: LifeCircleCallBack<PkSyncTimeBean>) {
        launchRequest {
            // The !! throws when the response has no data, and onSuccess is then skipped.
            back.onSuccess(getRepository(RoomReposity::class.java).syncPkTime(AudioRoomManager.getRoomSession()!!.hostUid).data!!);

        }
    }

    //锁麦
    fun lockMic(index: Int, userInfo: UserInfo, lockType: Int) {
        launchRequest {
            // room type 2 uses the room-only API
            if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                // Lock type and index go as decimal strings; index 3 is sent as "3".
                getRepository(RoomReposity::class.java).lockMicByRoom(AudioRoomManager.getRoomSession()?.roomId!!,   //房间id
                        Integer.toString(lockType), Integer.toString(index))
            } else {
                getRepository(RoomReposity::class.java).lockMic(UserInfoManager.uid,
                        AudioRoomManager.getRoomSession()?.roomId!!, Integer.toString(lockType), Integer.toString(index))
            }

        }
    }


    //禁麦
    fun banMic(micType: Int, userInfo: UserInfo) {
        launchRequest {
            // Room type 2 uses the room-only API, which omits the caller's uid.
            val targetUserStatus = if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                getRepository(RoomReposity::class.java).banMicByRoom(AudioRoomManager.getRoomSession()?.roomId!!, userInfo.uid, Integer.toString(micType))
            } else {
                getRepository(RoomReposity::class.java).banMic(UserInfoManager.uid,
                        AudioRoomManager.getRoomSession()?.roomId!!, userInfo.uid, Integer.toString(micType)).data
            }
            // Status and type are written onto the caller's UserInfo before finishHttpLiveData is
            // posted, so observers read the new values.
            userInfo.status = targetUserStatus.type
            userInfo.type = micType
            finishHttpLiveData.b("")

        }
    }

    /**
     * 清除麦上人
     */
    fun clearMike(micType: Int) {
        launchRequest {
            getRepository(RoomReposity::class.java).clearMike(UserInfoManager.uid, AudioRoomManager.getRoomSession()?.roomId!!, Integer.toString(micType))

            // The toast and group message come only after clearMike returns without throwing.
            toast("清除成功")
            // This UserInfo carries only the mic type, so the CLEAR_MIKE message tells group
            // members which type of mic was cleared.
            var userInfo = UserInfo()
            userInfo.type = micType
            // The cast assumes the current room session is a ChatRoomInfo; any other session type
            // throws ClassCastException here.
            ImSender.sendGroupMsg(AudioRoomManager.getRoomSession()?.imGroupId!!, MsgUtils.buildMsg(MsgType.CLEAR_MIKE, AudioRoomManager.getRoomSession()?.roomId!!, "", (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo, userInfo), null)
        }
    }

}
