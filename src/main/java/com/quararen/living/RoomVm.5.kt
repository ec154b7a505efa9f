package com.quararen.living

import android.text.TextUtils
import android.util.Log
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.audiortc.VoiceChanger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.ext.createRepository
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.Job

// This excerpt shows part of the RoomVm class: the error and IM callbacks, the
// coroutine loaders for the user list, heart beat, mic toggle, pit mike and radio info,
// and the advanced message listener setup. The members used here but declared
// in other parts are listed below as signatures.
// Members used here, declared in other parts:
//   private var msgListener
//   val roomUsersLiveData: MutableLiveData<List<UserInfo>>
//   val heartBeatLiveData: MutableLiveData<HeartBeatBean>
//   val radioHourInfoLiveData: MutableLiveData<RadioHourInfoBean>
//   val updatePicsMikeLiveData: MutableLiveData<PitMikeBean>
class RoomVm : AbsRoomVm() {

    private var job: Job? = null
    private var isLiveRunning = false
    private var flag = false

    /**
     * Only codes 3, 7, 1002 and 1009 close the room; 10, 14, 17 and 123 just toast, and any other
     * code is ignored.
     */
    override fun onError(err: Int) {
        when (err) {
            3 -> {
                toast("SDK 初始化失败")
                AudioRoomManager.closeRoom()
            }
            7 -> {
                toast("RtcEngine 初化失败")
                AudioRoomManager.closeRoom()
            }
            10 -> {
                toast("网络超时")
            }
            14 -> {
                toast("网络不可用")
            }
            17 -> {
                toast("加入频道被拒绝")
            }
            1002 -> {
                toast("启动媒体引擎开始通话失败。请尝试重新进入频道。")
                AudioRoomManager.closeRoom()
            }
            123 -> {
                toast("此用户被服务器禁止")
            }
            1009 -> {
                toast("音频设备模块：初始化播放设备出现错误。请检查播放设备是否被其他应用占用，或者尝试重新进入频道。")
                AudioRoomManager.closeRoom()
            }
        }
    }

    /**
     * Each successful join resets remote voice control, the voice changer and in-ear monitoring to
     * off.
     */
    override fun onJoinChannelSuccess(channel: String, uid: String) {
        AudioRoomManager.remoteVoiceCtrl(false)
        AudioRoomManager.setVoiceChange(VoiceChanger.VOICE_CHANGER_OFF)
        AudioRoomManager.setEnableInEarMonitoring(false)
    }

    override fun onJoinImGroupError(code: Int, msg: String?) {
        // 6206, 6208 and 6014 keep the room open and show the code; any other code logs and closes
        // the room.
        when (code) {
            6206 -> {
                toast("IM登录信息失效，请重新登录哦~$code")
            }
            6208 -> {
                toast("IM登录信息失效，请重新登录哦~$code")
            }
            6014 -> {
                toast("IM登录信息失效，请重新登录哦~$code")
            }
            else -> {
                Log.e("IM:onJoinImGroupError", "$code, $msg")
                toast("房间已关闭了~")
                AudioRoomManager.closeRoom()
            }
        }
    }

    override fun onJoinImGroupSuccess() {
        // Nothing is sent without a session; the cast throws if the session is not a ChatRoomInfo.
        AudioRoomManager.roomSession?.let {
            ImSender.sendMsg(it.imGroupId,
                MsgUtils.buildMsg(
                    MsgType.JOIN_CHAT,
                    it.roomId,
                    if (AudioRoomManager.followUser.userId.isNotEmpty()) {
                        "通过" + AudioRoomManager.followUser.source.name +
                                "跟着用户" + AudioRoomManager.followUser.nickName +
                                "找到了房间~"
                    } else {
                        // A followed user takes precedence, then a noble name, then the plain join
                        // text.
                        if (TextUtils.isEmpty(UserInfoManager.userInfo?.noble_name)) {
                            "加入了房间"
                        } else {
                            "${UserInfoManager.userInfo
                                ?.noble_name}闪亮登场"
                        }
                    }, (it as ChatRoomInfo).ownInfo
                )
                , null)
        }
    }

    override fun onMinimizeWindow() {
        isLiveRunning = false
    }

    fun fetchUserList() {
        launchRequest(this) {
            roomUsersLiveData.b(
                createRepository(this@RoomVm, RoomReposity::class.java)
                    .getUserList(UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId).data)
        }
    }

    fun fetchHeartBeat() {
        launchRequest(this) {
            heartBeatLiveData.b(createRepository(this@RoomVm, RoomReposity::class.java)
                .mikeHeart(AudioRoomManager.roomSession?.roomId!!).data)
        }
    }


    /**
     * Status 2 blocks the toggle with no request. Otherwise nonzero status sends "0" and sets 0,
     * and zero sends "1" and sets 1; for example, status 1 sends "0".
     */
    fun toggleMic() {
        val info = AudioRoomManager.roomSession as ChatRoomInfo
        if (info.ownInfo.status == 2) {
            toast("您已被房主禁麦")
            return
        }
        launchRequest(this) {
            createRepository(this@RoomVm, RoomReposity::class.java)
                .openMic(UserInfoManager.uid,
                    AudioRoomManager.roomSession?.roomId!!,
                    if (info.ownInfo.status != 0) "0" else "1")

            // Runs only after openMic returns, so a failed request leaves the local status and
            // group message untouched.
            AudioRoomManager.setUserStatus(if (info.ownInfo.status != 0) 0 else 1)

            ImSender.sendMsg(AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.buildMsg(MsgType.MIC_CTRL,
                    AudioRoomManager.roomSession?.roomId!!,
                    "", info.ownInfo
                )
                , null)
        }
    }


    fun fetchPitMikeInfo() {
        launchRequest(this) {
            updatePicsMikeLiveData.b(
                createRepository(this@RoomVm, RoomReposity::class.java)
                    .pitMikeInfo(AudioRoomManager.roomSession!!.roomId).data
            )
        }
    }

    fun setConversationListener() {
        // Removing first keeps repeated calls from registering the same listener twice.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    fun fetchRadioHourInfo() {
        launchRequest(this) {
            // Unlike the other loaders, this posts the whole response rather than its data field.
            createRepository(this@RoomVm, RoomReposity::class.java).radioHourInfo(AudioRoomManager.roomSession!!.roomId)
                .let { radioHourInfoLiveData.b(it) }
        }
    }

}
