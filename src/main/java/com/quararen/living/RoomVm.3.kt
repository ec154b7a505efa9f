package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.ext.getRepository
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.Job

class RoomVm : AbsRoomVm() {
    private var chatJoining = false
    private var active = false
    private var job: Job? = null

    private var isLiveRunning = false

    private val joinInChatLiveData by lazy { MutableLiveData<Boolean>() }

    private val consumerInfoLiveData by lazy { MutableLiveData<List<RoomUserInfo>>() }
    private val pitHouseLiveData by lazy { MutableLiveData<Any>() }
    private val pitInfoLiveData by lazy { MutableLiveData<Any>() }
    private val roomListLiveData by lazy { MutableLiveData<Any>() }
    private val uidMapLiveData by lazy { MutableLiveData<Map<String, RoomUserInfo>>() }
    private val applyListLiveData by lazy { MutableLiveData<List<RoomUserInfo>>() }
    private val msgHistoryLiveData by lazy { MutableLiveData<Any>() }
    private val liveFinishLiveData by lazy { MutableLiveData<Boolean>() }
    private val radioHourInfoLiveData by lazy { MutableLiveData<Any>() }
    private val appearLiveData by lazy { MutableLiveData<AppearBean>() }
    private val roomUsersLiveData by lazy { MutableLiveData<List<RoomUserInfo>>() }
    private val pkConfigLiveData by lazy { MutableLiveData<Any>() }


    fun applyMic() {
        launchRequest {
            // Room type 2 applies by room id only; other types also send the current user's uid.
            if (AudioRoomManager.roomSession?.roomType == 2) {
                getRepository(RoomReposity::class.java).applyMicByRoomId(AudioRoomManager.roomSession?.roomId!!)
            } else {

                getRepository(RoomReposity::class.java).applyMic(UserInfoManager.uid, AudioRoomManager.roomSession?.roomId!!)
            }
            toast("申请成功")
        }
    }


    /**
     * Order matters: the job is cancelled and the message listener removed before onCleared, so no
     * message reaches this instance after it is cleared.
     */
    fun clear() {
        chatJoining = true
        job?.cancel()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        onCleared()
    }

    fun chatReport() {
        launchRequest {
            getRepository(RoomReposity::class.java).chatReport(AudioRoomManager.roomSession?.roomId!!)

        }
    }

    /**
     * Only non-visitor roles may clear the public chat. The server is told first, then a
     * CLEAR_CHAT message goes to the IM group so every client clears its own copy.
     */
    fun clearPublicChat() {
        if (AudioRoomManager.roleType != RoleType.type_room_visitor) {
            chatReport()
            // Requires a ChatRoomInfo session: the cast throws for any other session type, and the
            // !! calls throw when there is no session.
            ImSender.send(AudioRoomManager.roomSession?.imGroupId!!, MsgUtils.build(MsgType.CLEAR_CHAT, AudioRoomManager.roomSession?.roomId!!, "${UserInfoManager.currentUserInfo?.nickname}清理了公屏聊天", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo), null)
        } else {
            toast("您没有该权限哦")
        }
    }

    /**
     * 发送文字消息 返回文本状态展示
     */
    fun sendText(content: String) {
        launchRequest {
            textStatusLiveData.b(getRepository(RoomReposity::class.java).getTextStatus(UserInfoManager.uid, AudioRoomManager.roomSession?.roomId!!).data)
        }

    }

    fun setWheatDownTime(str: String) {
        launchRequest {
            // A missing session does not throw here: meUid becomes the text "null" and roomId
            // falls back to an empty string.
            getRepository(RoomReposity::class.java).setWheatDownTime(AudioRoomManager.roomSession?.meUid.toString(), str, AudioRoomManager.roomSession?.roomId ?: "")
            toast("倒计时开始")
        }

    }

    fun uploadText(content: String) {
        launchRequest {
            getRepository(RoomReposity::class.java).uploadText(AudioRoomManager.roomSession?.roomId!!, content)
                    .run {
                        // The server decides whether to show a toast and supplies its text.
                        if (isShow_toast) {
                            toast(text)
                        }
                    }
        }
    }

    fun enterPunishment() {
        launchRequest {
            // Punishment is keyed by the host's uid, not the current user's.
            getRepository(RoomReposity::class.java).enterPunishment(AudioRoomManager.roomSession!!.hostUid)
        }
    }


    fun followChat() {
        launchRequest {
            followChatLiveData.b(getRepository(RoomReposity::class.java).followChat(UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId).data)
        }
    }
}
