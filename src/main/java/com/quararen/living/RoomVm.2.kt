package com.quararen.living

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.RoomListManager
import com.quararen.base.ext.roomService
import com.quararen.base.ext.runMain
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import com.quararen.living.pk.PkManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect

class RoomVm : AbsRoomVm() {

    private var job: Job? = null

    /*直播是否在运行*/
    private var isLiveRunning: Boolean = false

    private var chatJoining = false

    private var active = false

    /*回话变化，直播状态，回话信息，握手成功回调*/
    override fun afterRoomSessionChange(
        roleType: RoleType,
        isLive: Boolean,
        roomSession: RoomSession,
        block: ((Boolean) -> Unit)
    ) {
        active = false
        // Leaving live mode: the room still held in AudioRoomManager is left first. Rooms of type
        // 2 use leaveRoom, all others quitRoom. Nothing is sent when that room id is null or
        // empty.
        if (!isLive) {//回话变成直播间，退出直播
            runMain {
                isLiveRunning = false
                job?.cancel()
                if (!AudioRoomManager.getRoomSession()?.roomId.isNullOrEmpty()) {
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                        roomService(RoomReposity::class.java).leaveRoom(
                            AudioRoomManager.getRoomSession()?.roomId!!
                        )
                    } else {
                        roomService(RoomReposity::class.java).quitRoom(
                            UserInfoManager.uid,
                            AudioRoomManager.getRoomSession()?.roomId!!,
                            UserInfoManager.uid,
                            "1"
                        )
                    }
                }
                AudioRoomManager.openLiveTime = System.currentTimeMillis()
            }
        } else {//直播间变成live
            runMain {
                // collect suspends for as long as the flow emits, so host and mic list keep
                // updating in live mode.
                roomService(RoomReposity::class.java).pitHouseFlow(
                    roomSession.roomId
                )
                    .collect {
                        houseOwnerInfoLiveData.a(it.data.host)
                        pitInfoLiveData.a(it.data.mic_list)
                    }
            }
            loadMsgHistoryList(isLive)
        }
        // 直播间信息
        runMain(
            {
                val chatRoomInfo = RoomListManager.getChatRoomInfo(
                    roomSession
                )
                // Not live: join with the session password. Live: only fetch the join info again.
                val joinChatBean = if (isLive.not()) {
                    Log.e("joinChat", "1111111111111111111111")
                    roomService(RoomReposity::class.java).joinRoom(
                        roomSession.roomId, roomSession.roomPwd,
                        UserInfoManager.uid
                    ).data
                } else {
                    roomService(RoomReposity::class.java).getJoinChatInfo(roomSession.roomId).data
                }
                chatRoomInfo.joinChatBean = joinChatBean
                chatRoomInfo.backdrop = joinChatBean.host_info.backdrop
                chatRoomInfo.channel_id = joinChatBean.host_info.channel_id

                // The owner role is given only when the host id equals the current uid.
                AudioRoomManager.roleType =
                    if (joinChatBean.host_info.host_id == UserInfoManager.uid) RoleType.type_room_owner else RoleType.type_room_visitor


                //设置房间pk状态
                AudioRoomManager.pkStatus = joinChatBean.pk_info.pk_status
                //设置PK的MPV的UID
                PkManager.setMvpUid(joinChatBean.pk_info.mvp_uid)
                //设置PK的发起用户UID
                PkManager.setPkStartUid(joinChatBean.pk_info.pk_start_uid)

                val ownInfo = roomService(RoomReposity::class.java).getRoomUserInfo(
                    roomSession.roomId,
                    UserInfoManager.uid
                ).data

                chatRoomInfo.ownInfo=ownInfo
                chatRoomInfo.pkMvp =
                    if (joinChatBean.pk_info.mvp_uid == UserInfoManager.uid.toInt()) 1 else 0

                // 握手事件块反馈
                block(true)
                joinInChatLiveData.b(chatRoomInfo)
                // In live mode these values come from the flow started above, so nothing is
                // fetched here.
                if (!isLive) {
                    val houseOwnerBeanData =
                        roomService(RoomReposity::class.java).getPitHouse(
                            UserInfoManager.uid, roomSession.roomId
                        ).data
                    houseOwnerInfoLiveData.b(houseOwnerBeanData.host)
                    pitInfoLiveData.b(houseOwnerBeanData.mic_list)
                }
                // In live mode the flow may not have emitted yet, so these values can still be
                // null.
                chatRoomInfo.micList = pitInfoLiveData.value
                chatRoomInfo.roomOwnerInfo = houseOwnerInfoLiveData.value

                consumerInfoLiveData.b(ownInfo)

                isLiveRunning = true
                if (!isLive)//更新直播间
                {
                    chatJoining = isLive

                    chatRoomInfo.joinChatBean =
                        roomService(RoomReposity::class.java).getJoinChatInfo(
                            roomSession.roomId
                        ).data
                }
                // Loading is cleared in every outcome: success, the second handler and the error
                // handler.
                showLoading(false)
                runRefresh()
                getRoomBanner()
            },
            {
                showLoading(false)
            },
            {
                when (it.code) {
                    1008 -> {
                        ARouter.getInstance().build("/app/main").navigation()

                        // The closing page opens above the main page, so going back lands on main.
                        ARouter.getInstance().build("/liveroomm/roomClosing").navigation()
                    }

                    10000 -> {//需要重新输入密码
                        // The toast appears only if a password was already sent, meaning it was
                        // rejected. With an empty password the prompt opens without a toast.
                        if (roomSession.roomPwd.isNotEmpty())
                            toast(it.msg)
                        joinRoomNeedPwdLiveData.b(roomSession)
                    }
                }
                showLoading(false)
            }
        )
    }
}
