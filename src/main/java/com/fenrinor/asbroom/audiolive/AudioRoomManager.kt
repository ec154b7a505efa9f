package com.fenrinor.asbroom.audiolive

import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomFollowPath
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.RoomStatusMonitor
import com.quararen.audiortc.KdRtcEngine
import com.quararen.audiortc.KdRtcEngineCallBack
import com.quararen.base.helper.UserInfoManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The one voice room the user is in: its session, the user's role, seat and mic state, the IM
 * group and the voice channel. Room view models and screens register as monitors and hear of
 * session changes, closing and minimising; view models also get the IM group and engine events.
 */
object AudioRoomManager {
    /** Who the user followed into the room, and by which way. */
    class FollowUser {
        var userId = ""
        var source = RoomFollowPath.FOLLOW_PATH_NO
        var nickName = ""

        fun setFollowPath(path: RoomFollowPath) {
            source = path
        }

        fun setFollowName(name: String) {
            nickName = name
        }
    }

    private val monitors = ArrayList<RoomStatusMonitor>()

    @get:JvmName("roomSession") @set:JvmName("roomSession")
    var roomSession: RoomSession? = null

    @get:JvmName("roleType") @set:JvmName("roleType")
    var roleType = RoleType.type_room_visitor

    @get:JvmName("micPosition") @set:JvmName("micPosition")
    var micPosition = 0

    @get:JvmName("onlineUserIds") @set:JvmName("onlineUserIds")
    var onlineUserIds: MutableList<Int> = ArrayList()

    @get:JvmName("chatMode") @set:JvmName("chatMode")
    var chatMode = 0

    @get:JvmName("pkType") @set:JvmName("pkType")
    var pkType = PkType.status_in_normal

    @get:JvmName("reJoin") @set:JvmName("reJoin")
    var isReJoin = false

    @get:JvmName("roomStatus")
    var roomStatus = RoomStatus.status_default

    fun getRoomStatus() = roomStatus

    /** 1 while the public chat is closed. */
    @set:JvmName("mCloseChat")
    var mCloseChat = 0

    @set:JvmName("deleteGroup")
    var isDeleteGroup = false

    @get:JvmName("selfCloseLive") @set:JvmName("selfCloseLive")
    var isSelfCloseLive = false
    var openLiveTime = 0L
    var userStatus = 0
        private set
    val followUser = FollowUser()

    /** The room's pretty number (0: none). */
    var mRoomGoodNumber = 0

    /** 1 once the user followed the room's host here. */
    var follow = 0

    fun isFollow() = follow

    /** is_manager of the user's room info: 1 makes a non-host a manager, else a visitor. */
    var userRole = 0
        set(value) {
            field = value
            if (roleType != RoleType.type_room_owner) {
                roleType = if (value == 1) RoleType.type_room_manager else RoleType.type_room_visitor
            }
        }

    /** The room's popularity, the base of its energy. */
    private var contribute = 0

    fun getContribute() = contribute

    fun setContribute(value: Int) {
        contribute = value
    }

    /** The server's pk_status, kept as the PkType it names. */
    var pkStatus: Int
        get() = pkType.value
        set(value) {
            pkType = PkType.values().first { it.value == value }
        }

    private val rtcCallBack = object : KdRtcEngineCallBack {
        override fun onJoinChannelSuccess(channel: String, uid: String) =
            vms().forEach { it.onJoinChannelSuccess(channel, uid) }

        override fun onLeaveChannel() = vms().forEach { it.onLeaveChannel() }

        override fun onClientRoleChanged(newRole: Int) = vms().forEach { it.onClientRoleChanged(newRole) }
    }

    val mKdRtcEngine = KdRtcEngine(rtcCallBack)

    private fun vms() = monitors.filterIsInstance<AbsRoomVm>()

    fun getRoomSession() = roomSession
    fun getRoleType() = roleType
    fun getMicPosition() = micPosition
    fun getOnlineUserIds() = onlineUserIds
    fun getChatMode() = chatMode
    fun getPkType() = pkType
    fun isReJoin() = isReJoin
    fun isSelfCloseLive() = isSelfCloseLive

    fun setChatMode(mode: Int) {
        chatMode = mode
    }

    fun setMCloseChat(closeChat: Int) {
        mCloseChat = closeChat
    }

    fun setDeleteGroup(deleteGroup: Boolean) {
        isDeleteGroup = deleteGroup
    }

    fun setSelfCloseLive(selfCloseLive: Boolean) {
        isSelfCloseLive = selfCloseLive
    }

    /** Seat 0 is off the mic: the user only listens; any seat speaks. */
    fun setMicPosition(position: Int) {
        micPosition = position
        mKdRtcEngine.setClientRole(position != 0)
    }

    fun setOnlineUserIds(uids: MutableList<Int>) {
        onlineUserIds = uids
    }

    /** The user's mic status: 1 open, 0 closed, 2 banned by the host; only an open mic sends audio. */
    fun setUserStatus(status: Int) {
        userStatus = status
        mKdRtcEngine.muteLocalAudioStream(status != 1)
    }

    fun isMicEnable() = micPosition != 0 && userStatus == 1

    fun isRoomHost() = roleType == RoleType.type_room_owner

    fun isRoomManager() = roleType == RoleType.type_room_manager

    fun addMonitor(monitor: RoomStatusMonitor) {
        if (!monitors.contains(monitor)) monitors.add(monitor)
    }

    fun removeMonitor(monitor: RoomStatusMonitor) {
        monitors.remove(monitor)
    }

    /**
     * Switches to roomSession: monitors hear of the change, then each room view model leaves the
     * old room and joins the new one; once one of them confirms the join, the session is current
     * and the IM group and voice channel of the new room are joined.
     */
    fun disPatchChangeRoom(roomSession: RoomSession) {
        ArrayList(monitors).forEach { it.onRoomSessionChange(roomSession) }
        var entered = false
        vms().forEach { vm ->
            vm.afterRoomSessionChange(roleType, false, roomSession) { joined ->
                if (joined && !entered) {
                    entered = true
                    enter(roomSession)
                }
            }
        }
    }

    private fun enter(session: RoomSession) {
        val old = this.roomSession
        if (old != null && old.imGroupId != session.imGroupId) {
            V2TIMManager.getInstance().quitGroup(old.imGroupId, null)
        }
        mKdRtcEngine.leaveChannel()
        this.roomSession = session
        session.meUid = UserInfoManager.uid.toIntOrNull() ?: 0
        // the PK state the join answered (pkStatus), which the room reads from its session
        session.pkStatus = pkStatus
        roomStatus = RoomStatus.status_in_room
        setMicPosition(0)
        V2TIMManager.getInstance().joinGroup(session.imGroupId, "", object : V2TIMCallback {
            override fun onSuccess() {
                vms().forEach { it.onJoinImGroupSuccess() }
                mKdRtcEngine.joinChannel(session.roomId, UserInfoManager.uid)
            }

            override fun onError(code: Int, desc: String?) {
                vms().forEach { it.onJoinImGroupError(code, desc) }
            }
        })
    }

    /** Minimises the room to the floating window; the session, group and channel stay. */
    fun minWindow() {
        roomStatus = RoomStatus.status_min_window
        ArrayList(monitors).forEach { it.onMinimizeWindow() }
    }

    /** Monitors leave the room first (while the session is still known), then group and channel are left. */
    fun closeRoom() {
        val session = roomSession ?: return
        ArrayList(monitors).forEach { it.onCloseRoom() }
        V2TIMManager.getInstance().quitGroup(session.imGroupId, null)
        mKdRtcEngine.leaveChannel()
        roomSession = null
        roomStatus = RoomStatus.status_default
        roleType = RoleType.type_room_visitor
        setMicPosition(0)
        setUserStatus(0)
        pkType = PkType.status_in_normal
        isReJoin = false
        onlineUserIds.clear()
    }

    fun remoteVoiceCtrl(enable: Boolean) {
        mKdRtcEngine.isRemoteVoiceCtrl = enable
    }

    fun setVoiceChange(voiceChanger: Int) {
        mKdRtcEngine.voiceChanger = voiceChanger
    }

    fun setEnableInEarMonitoring(enable: Boolean) {
        mKdRtcEngine.isInEarMonitoring = enable
    }
}
