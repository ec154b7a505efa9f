package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import kotlinx.coroutines.Job

class RoomVm : AbsRoomVm() {

    val joinInChatLiveData by lazy { MutableLiveData<ChatRoomInfo>() }
    val consumerInfoLiveData by lazy { MutableLiveData<Any>() }
    val pitInfoLiveData by lazy { MutableLiveData<Any>() }
    val roomListLiveData by lazy { MutableLiveData<Any>() }
    val uidMapLiveData by lazy { MutableLiveData<Any>() }
    val applyListLiveData by lazy { MutableLiveData<Any>() }
    val liveFinishLiveData by lazy { MutableLiveData<LiveFinishBean>() }
    val radioHourInfoLiveData by lazy { MutableLiveData<Any>() }
    val pushUserLiveData by lazy { MutableLiveData<Any>() }


    private var job: Job? = null
    private var stateFlag = false
    private var secondStateFlag = false
    private var thirdStateFlag = false


    /**
     * Requires an active room session; roomSession!! throws outside a room.
     */
    fun getRoomUserInfo(uid: String) {
        launchRequest {
            uinfoModelLiveData.b(
                getRepo(RoomReposity::class.java).getRoomUserInfo(
                    uid,
                    UserInfoManager.uid,
                    AudioRoomManager.roomSession!!.roomId
                ).data
            )
        }
    }

    /**
     * Marks the close as self-initiated before the request is made, and clears the mark if the
     * request fails so a failed close does not stay marked.
     */
    fun closeLiveForManager() {
        // The host icon comes from joinInChatLiveData, which must already hold a value. Otherwise
        // the !! throws after the server has already closed the live.
        launchRequest(block = {
            AudioRoomManager.selfCloseLive = true
            val liveFinishBean =
                getRepo(RoomReposity::class.java).closeLive(AudioRoomManager.roomSession?.roomId!!)
            liveFinishBean.setIcon(joinInChatLiveData.value!!.joinChatBean.host_info.icon)
            liveFinishLiveData.b(liveFinishBean)
        }, exceptionHandler = { AudioRoomManager.selfCloseLive = false })
    }

    fun endPk() {
        launchRequest {
            getRepo(RoomReposity::class.java).endPk(
                AudioRoomManager.roomSession!!.hostUid
            )
        }
    }

    fun endPunishment() {
        launchRequest {
            getRepo(RoomReposity::class.java).endPunishment(
                AudioRoomManager.roomSession!!.hostUid
            )
        }
    }


    fun blackRemove(ouid: String) {
        launchRequest {
            // "cancel" removes ouid from this room's blacklist rather than adding it.
            val commonParseModel = getRepo(RoomReposity::class.java).setBlack(
                UserInfoManager.uid,
                ouid,
                AudioRoomManager.roomSession?.roomId!!,
                "cancel"
            )
            val baseResponse = commonParseModel.data
            // Shown only once the request has returned without throwing.
            toast("已解除拉黑")
        }
    }

    fun diversionSwitch(c: Int) {
        launchRequest {
            val commonParseModel =
                getRepo(RoomReposity::class.java).diversionSwitch(c)
            diversionSwitchLiveData.b(commonParseModel.data)
        }
    }

    /**
     * c is sent as a string status. Only 1 announces a close; any other value announces an open.
     */
    fun closeChat(c: Int) {
        launchRequest {
            // Visitors are refused before any request, so no status change or group message goes
            // out for them.
            if (AudioRoomManager.roleType == RoleType.type_room_visitor) {
                toast("您没有该权限哦")
                return@launchRequest
            }
            getRepo(RoomReposity::class.java).setChatStatus(
                UserInfoManager.uid,
                AudioRoomManager.roomSession?.roomId!!,
                c.toString()
            )
            // 1 closes the public chat, anything else opens it
            if (c == 1) {
                // Runs only after setChatStatus returns without throwing, so the group never hears
                // of a change the server rejected. The cast requires roomSession to be a
                // ChatRoomInfo.
                ImSender.sendMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.buildMessage(
                        MsgType.CLOSE_CHAT,
                        conversationId = AudioRoomManager.roomSession?.roomId!!,
                        content = UserInfoManager.getUserInfo()?.nickname + "关闭了公屏聊天",
                        roomUserInfo = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                        receiveUserInfo = UserInfo()
                    ),
                    null
                )
            } else {
                ImSender.sendMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.buildMessage(
                        MsgType.OPEN_CHAT,
                        conversationId = AudioRoomManager.roomSession?.roomId!!,
                        content = UserInfoManager.getUserInfo()?.nickname + "开启了公屏聊天",
                        roomUserInfo = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                    ),
                    null
                )
            }
        }
    }

}
