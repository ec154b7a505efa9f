/*
 * A view model for one live audio chat room. It extends AbsRoomVm, reacts to its session, audio
 * engine and IM group callbacks, calls RoomReposity for server work and publishes each result
 * through LiveData fields that the screen observes. Most methods read the current session from
 * AudioRoomManager.roomSession and force-unwrap it or its roomId, so they must only run while a
 * room is open. afterRoomSessionChange fills a ChatRoomInfo and sets the role, and later methods
 * cast the session to ChatRoomInfo to read ownInfo. The flags active, chatJoining and
 * isLiveRunning decide whether onCloseRoom leaves the room and whether volume updates are posted.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.room.MsgHistoryBean
import com.quararen.base.service.room.RoomReposity
import com.quararen.base.utils.HatUtils
import com.quararen.im.been.ActionMsgBean
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.Job
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.quararen.base.RoomListManager
import com.quararen.base.ext.runMain
import com.quararen.base.helper.UserInfoManager
import com.quararen.living.pk.PkManager
import kotlinx.coroutines.flow.collect
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.ext.launchRequest
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.hipi.vm.asyncErrorNull
import com.quararen.base.config.isMixingPlaying
import com.quararen.base.ext.launchBackground
import com.quararen.living.music.MusicManager
import android.text.TextUtils
import com.quararen.audiortc.VoiceChanger
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.LiveFinishBean
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.PkInfo
import com.quararen.base.been.PkSyncTimeBean
import com.galmeto.base.bean.PushUserBean
import android.content.Context
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.room.MicStatusBean
import com.quararen.base.ext.request
import com.quararen.base.been.BannerBean
import com.quararen.base.been.BaseBean
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.MikeBean
import com.quararen.base.been.PitMikeBean
import com.quararen.base.been.PkConfigInfo
import com.quararen.base.been.SingleUserInfo
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.been.room.TextStatusBean
import com.quararen.json.JsonUtil

/**
 * Passes application and bundle straight to AbsRoomVm. Every LiveData below is lazy, so it is only
 * created when first read or written.
 */
class RoomVm(application: Application, bundle: Bundle?) : AbsRoomVm(application, bundle) {

    /**
     * Posted once each time afterRoomSessionChange completes its join. closeLiveForManager
     * force-unwraps this value, so a close must follow a successful join.
     */
    val joinInChatLiveData by lazy { MutableLiveData<ChatRoomInfo>() }

    val enterRoomLiveData by lazy { MutableLiveData<EnterRoomBean>() }

    /**
     * Written from pitHouseFlow in the live branch, from getPitHouse when joining, and by
     * updateRoomInfo. In the live branch the join step copies its current value into
     * chatRoomInfo.roomOwnerInfo.
     */
    val houseOwnerInfoLiveData by lazy { MutableLiveData<UserInfo>() }

    val consumerInfoLiveData by lazy {
        MutableLiveData<RoomUserInfo>()
    }

    val pitHouseLiveData by lazy {
        MutableLiveData<PitHouseBean>()
    }

    /**
     * Holds the mic-seat list and is filled from the same sources as houseOwnerInfoLiveData.
     */
    val pitInfoLiveData by lazy { MutableLiveData<ArrayList<UserInfo>>() }
    val roomListLiveData by lazy { MutableLiveData<Any>() }

    /**
     * Each volume callback replaces this with a fresh map of uid to volume that holds only
     * positive volumes.
     */
    val uidMapLiveData by lazy { MutableLiveData<HashMap<String, Int>>() }

    val applyListLiveData by lazy { MutableLiveData<List<UserInfo>>() }

    val msgHistoryLiveData by lazy { MutableLiveData<ArrayList<ActionMsgBean>>() }

    val joinMsgLiveData by lazy { MutableLiveData<ActionMsgBean>() }

    val textStatusLiveData by lazy { MutableLiveData<TextStatusBean>() }
    val redPacketBaseLiveData by lazy { MutableLiveData<RedPacketBaseBean>() }

    val joinRoomNeedPwdLiveData by lazy { MutableLiveData<RoomSession>() }
    val liveFinishLiveData by lazy { MutableLiveData<LiveFinishBean>() }

    val singleInfoLiveData by lazy { MutableLiveData<SingleUserInfo>() }

    val bannerLiveData by lazy { MutableLiveData<List<BannerBean>>() }

    val followChatLiveData by lazy { MutableLiveData<FollowResultBean>() }

    val radioHourInfoLiveData by lazy { MutableLiveData<RadioHourInfoBean>() }

    val refreshRoomInfoLiveData by lazy { MutableLiveData<ChatRoomInfo>() }

    val appearLiveData by lazy {
        MutableLiveData<AppearBean>()
    }

    val roomUsersLiveData by lazy {
        MutableLiveData<List<UserInfo>>()
    }

    val micCountDownLiveData by lazy {
        MutableLiveData<ArrayList<UserInfo>>()
    }

    val updatePicsMikeLiveData by lazy { MutableLiveData<PitMikeBean>() }

    val uinfoModelLiveData by lazy { MutableLiveData<UinfoModel>() }
    val followLiveData by lazy { MutableLiveData<Any>() }

    val pkTeamInfoLiveData by lazy { MutableLiveData<PkInfo>() }

    val pkConfigLiveData by lazy { MutableLiveData<PkConfigInfo>() }
    val heartBeatLiveData by lazy { MutableLiveData<HeartBeatBean>() }
    val pushUserLiveData by lazy { MutableLiveData<PushUserBean>() }

    val diversionSwitchLiveData by lazy { MutableLiveData<DiversionSwitchModel>() }

    /**
     * Set to an empty string after a moderation request returns, so observers can treat it purely
     * as a completion signal.
     */
    val finishHttpLiveData by lazy {
        MutableLiveData<Any>()
    }

    /**
     * Becomes true after a successful join. Leaving, closing or minimizing sets it back to false,
     * and while it is false onAudioVolumeIndication posts nothing.
     */
    private var isLiveRunning = false

    /**
     * Cancelled when the session stops being live, when the room closes and in clear().
     */
    private var job: Job? = null

    /**
     * When true, onCloseRoom skips the server leave request and the IM leave message. clear() sets
     * it to true, and the non-live join path resets it to false.
     */
    private var chatJoining = false

    /**
     * Makes onCloseRoom act once per session. afterRoomSessionChange sets it back to false.
     */
    private var active = false

    /**
     * The IM SDK listener that feeds newMessageLiveData. setConversationListener registers it and
     * clear() removes it.
     */
    private var msgListener: V2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            // Fan-group messages or messages with a sender pass on; admin senders are skipped
            if (msg?.groupID?.contains("_fans") == true || msg?.userID != null) {
                // The fan-group test can pass while userID is null, so userID is checked again
                // here. For example, groupID "x_fans" with a null userID is posted, but userID
                // "admin7" is dropped.
                if (msg!!.userID != null && msg.userID.contains("admin")) return
                // postValue is used because the SDK may deliver this callback off the main thread.
                newMessageLiveData.postValue(msg)
            }
        }
    }

    /**
     * Declared after the listener but lazy, so it already exists by the time the first message
     * arrives.
     */
    val newMessageLiveData: MutableLiveData<V2TIMMessage> by lazy {
        MutableLiveData<V2TIMMessage>()
    }

    /**
     * Copies the uid of each returned entry, in order, into a list and hands it to
     * AudioRoomManager.setOnlineUserIds. An empty response sets an empty list.
     */
    private fun fetchRoomUidList() {
        launchRequest {
            val reposity = getRepo(RoomReposity::class.java)
            val data = reposity.getRoomUidList(AudioRoomManager.roomSession!!.roomId)
            val uidList = ArrayList<Int>()
            for (info in data) {
                uidList.add(info.uid)
            }
            AudioRoomManager.setOnlineUserIds(uidList)
        }
    }

    /**
     * Passes the response data as-is to HatUtils.setHatList.
     */
    private fun fetchHatAddress() {
        launchRequest {
            val reposity = getRepo(RoomReposity::class.java)
            val baseResp = reposity.getHatAddress()
            HatUtils.setHatList(baseResp.data)
        }
    }

    /*回话变化，直播状态，回话信息，握手成功回调*/
    override fun afterRoomSessionChange(
        roleType: RoleType,
        isLive: Boolean,
        roomSession: RoomSession,
        block: ((Boolean) -> Unit)
    ) {
        // Re-arms onCloseRoom for the new session before anything else runs.
        active = false
        if (!isLive) {//回话变成直播间，退出直播
            // Sets isLiveRunning to false and cancels job first, so no volume map is posted while
            // the old room is left. roomType 2 uses leaveRoom with only the room id; other types
            // use quitRoom with the uid twice and "1". openLiveTime is stamped whether or not a
            // room id was present.
            runMain {
                isLiveRunning = false
                job?.cancel()
                if (!AudioRoomManager.getRoomSession()?.roomId.isNullOrEmpty()) {
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                        getRepo(RoomReposity::class.java).leaveRoom(
                            AudioRoomManager.getRoomSession()?.roomId!!
                        )
                    } else {
                        getRepo(RoomReposity::class.java).quitRoom(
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
            // Collects the pit-house flow and writes the host and mic list with setValue, so this
            // collection runs inside runMain. Chat history is then loaded only on this live path.
            runMain {
                getRepo(RoomReposity::class.java).pitHouseFlow(
                    roomSession.roomId
                )
                    .collect {
                        houseOwnerInfoLiveData.setValue(it.data.host)
                        pitInfoLiveData.setValue(it.data.mic_list)
                    }
            }
            loadMsgHistoryList(isLive)
        }
        // 直播间信息
        runMain(
            {
                // This first lambda performs the full join. The second lambda only hides the
                // loading state. The last lambda receives a result carrying code and message.
                val chatRoomInfo = RoomListManager.getChatRoomInfo(
                    roomSession
                )
                // When the session is not yet live, it joins with the room password. When it is
                // already live, it only fetches the join info.
                val joinChatBean = if (isLive.not()) {
                    Log.e("joinChat", "1111111111111111111111")
                    getRepo(RoomReposity::class.java).joinRoom(
                        roomSession.roomId, roomSession.roomPwd,
                        UserInfoManager.uid
                    ).data
                } else {
                    getRepo(RoomReposity::class.java).getJoinChatInfo(roomSession.roomId).data
                }
                chatRoomInfo.joinChatBean = joinChatBean
                chatRoomInfo.backdrop = joinChatBean.host_info.backdrop
                chatRoomInfo.channel_id = joinChatBean.host_info.channel_id

                // The user is the room owner exactly when the server's host_id equals the local
                // uid. Every other user becomes a visitor, and clearPublicChat and closeChat use
                // this role as a permission check.
                AudioRoomManager.roleType =
                    if (joinChatBean.host_info.host_id == UserInfoManager.uid) RoleType.type_room_owner else RoleType.type_room_visitor

                //设置房间pk状态
                AudioRoomManager.pkStatus = joinChatBean.pk_info.pk_status
                //设置PK的MPV的UID
                PkManager.setMvpUid(joinChatBean.pk_info.mvp_uid)
                //设置PK的发起用户UID
                PkManager.setStartUid(joinChatBean.pk_info.pk_start_uid)

                val ownInfo = getRepo(RoomReposity::class.java).getRoomUserInfo(
                    roomSession.roomId,
                    UserInfoManager.uid
                ).data

                chatRoomInfo.ownInfo=ownInfo
                // Requires UserInfoManager.uid to parse as an Int. For example, uid "1024" with
                // mvp_uid 1024 gives pkMvp 1, and any other mvp gives 0.
                chatRoomInfo.pkMvp =
                    if (joinChatBean.pk_info.mvp_uid == UserInfoManager.uid.toInt()) 1 else 0

                // 握手事件块反馈
                block(true)
                joinInChatLiveData.postValue(chatRoomInfo)
                // The join path loads the pit house itself. The live path reuses what pitHouseFlow
                // has written so far, which is still null if the flow has not emitted yet.
                if (!isLive) {
                    val houseOwnerBeanData =
                        getRepo(RoomReposity::class.java).getPitHouse(
                            UserInfoManager.uid, roomSession.roomId
                        ).data
                    houseOwnerInfoLiveData.postValue(houseOwnerBeanData.host)
                    pitInfoLiveData.postValue(houseOwnerBeanData.mic_list)
                    chatRoomInfo.micList = houseOwnerBeanData.mic_list
                    chatRoomInfo.roomOwnerInfo = houseOwnerBeanData.host
                } else {
                    chatRoomInfo.micList = pitInfoLiveData.value
                    chatRoomInfo.roomOwnerInfo = houseOwnerInfoLiveData.value
                }

                consumerInfoLiveData.postValue(ownInfo)

                isLiveRunning = true
                // In this branch isLive is false, so chatJoining is cleared. joinChatBean is then
                // refetched with getJoinChatInfo now that the join has finished.
                if (!isLive)//更新直播间
                {
                    chatJoining = isLive

                    chatRoomInfo.joinChatBean =
                        getRepo(RoomReposity::class.java).getJoinChatInfo(
                            roomSession.roomId
                        ).data
                }
                // Only after the join completes does it start runRefresh and the banner request,
                // so both see the new session.
                showLoading(false)
                runRefresh()
                getRoomBanner()
            },
            {
                showLoading(false)
            },
            {
                // Code 1008 opens "/app/main" and then "/liveroomm/roomClosing". Code 10000 shows
                // the server message only if a password was already tried, then posts the session
                // so the UI can ask for one. Any other code only hides loading.
                when (it.code) {
                    1008 -> {
                        ARouter.getInstance().build("/app/main").navigation()

                        ARouter.getInstance().build("/liveroomm/roomClosing").navigation()
                    }

                    10000 -> {//需要重新输入密码
                        if (roomSession.roomPwd.isNotEmpty())
                            toast(it.message)
                        joinRoomNeedPwdLiveData.postValue(roomSession)
                    }
                }
                showLoading(false)
            }
        )
    }

    /**
     * roomType 2 applies by room id alone, while other types also send the local uid. The success
     * toast appears only if the request returns without throwing.
     */
    fun applyMic() {
        launchRequest {
            if (AudioRoomManager.roomSession?.roomType == 2) {
                getRepo(RoomReposity::class.java).applyMicByRoomId(AudioRoomManager.roomSession?.roomId!!)
            } else {

                getRepo(RoomReposity::class.java).applyMic(UserInfoManager.uid, AudioRoomManager.roomSession?.roomId!!)
            }
            toast("申请成功")
        }
    }

    /**
     * chatJoining is set before anything else, so an onCloseRoom that arrives afterwards skips the
     * leave request. The IM listener is detached before onCleared runs.
     */
    fun clear() {
        chatJoining = true
        job?.cancel()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        onCleared()
    }

    fun chatReport() {
        launchRequest {
            getRepo(RoomReposity::class.java).chatReport(AudioRoomManager.roomSession?.roomId!!)

        }
    }

    /**
     * Only non-visitors pass this check. It reports to the server and then broadcasts CLEAR_CHAT
     * with the caller's nickname and ownInfo. That broadcast needs the session to be a
     * ChatRoomInfo with a non-null imGroupId.
     */
    fun clearPublicChat() {
        if (AudioRoomManager.roleType != RoleType.type_room_visitor) {
            chatReport()
            ImSender.sendGroupMessage(AudioRoomManager.roomSession?.imGroupId!!, MsgUtils.buildMessage(MsgType.CLEAR_CHAT, AudioRoomManager.roomSession?.roomId!!, "${UserInfoManager.currentUserInfo?.nickname}清理了公屏聊天", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo), null)
        } else {
            toast("您没有该权限哦")
        }
    }

    /**
     * 发送文字消息 返回文本状态展示
     */
    fun sendText(content: String) {
        // Posts the text status that the server returns for this user and room.
        launchRequest {
            textStatusLiveData.postValue(getRepo(RoomReposity::class.java).getTextStatus(UserInfoManager.uid, AudioRoomManager.roomSession?.roomId!!).data)
        }

    }

    fun setWheatDownTime(str: String) {
        launchRequest {
            // Sends the caller's meUid, the countdown value str and the room id, then toasts when
            // the request returns.
            getRepo(RoomReposity::class.java).setWheatDownTime(AudioRoomManager.roomSession?.meUid.toString(), str, AudioRoomManager.roomSession?.roomId ?: "")
            toast("倒计时开始")
        }

    }

    fun uploadText(content: String) {
        launchRequest {
            // The toast appears only when the response has isShow_toast set, and it shows the
            // response's own text.
            getRepo(RoomReposity::class.java).uploadText(AudioRoomManager.roomSession?.roomId!!, content)
                    .run {
                        if (isShow_toast) {
                            toast(text)
                        }
                    }
        }
    }

    fun enterPunishment() {
        launchRequest {
            // The request is keyed by the host's uid, not the room id.
            getRepo(RoomReposity::class.java).enterPunishment(AudioRoomManager.roomSession!!.hostUid)
        }
    }

    fun followChat() {
        launchRequest {
            followChatLiveData.postValue(getRepo(RoomReposity::class.java).followChat(UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId).data)
        }
    }

    /**
     * 是否正在直播中.
     */

    fun getEnterRoom() {
        launchRequest({
            // Posts the data of the enter-room response for the current room id.
            enterRoomLiveData.postValue(getRepo(RoomReposity::class.java).getEnterRoomInfo(AudioRoomManager.roomSession!!.roomId).data)
        })
    }

    fun getPkConfig() {
        launchRequest({
            // If the session or its hostUid is null, the run block is skipped and null is posted.
            pkConfigLiveData.postValue(AudioRoomManager.roomSession?.hostUid?.run {
                getRepo(RoomReposity::class.java).getPkConfig(this).data
            })
        })
    }

    fun getPkTeamInfo() {
        launchRequest({
            // Behaves the same as getPkConfig: a missing hostUid posts null.
            pkTeamInfoLiveData.postValue(AudioRoomManager.roomSession?.hostUid?.run {
                getRepo(RoomReposity::class.java).getPkTeamInfo(this).data
            })
        })
    }

    fun getRedPacketBaseData() {
        launchRequest({
            // Posts the whole response object rather than its data field.
            redPacketBaseLiveData.postValue(getRepo(RoomReposity::class.java)
                    .getRedPacketBase(AudioRoomManager.roomSession!!.roomId))
        })
    }

    fun getRoomBanner() {
        launchRequest({
            // A failed banner request posts null, which the room ignores.
            bannerLiveData.postValue(asyncErrorNull {
                // Requests the banner list for the local uid and the current room with the fixed
                // arguments "room", "1" and 2.
                getRepo(RoomReposity::class.java).getBannerList(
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
        // A finished effect consumes the mixing flag once. Only when the flag is already clear
        // does the music player advance to its next track.
        if (isMixingPlaying) {
            isMixingPlaying = false
        } else {
            MusicManager.instance.onPlayFinish()
        }
    }

    /**
     * Posts nothing unless a join has completed and the room has not been closed, left or
     * minimized since.
     */
    override fun onAudioVolumeIndication(uid: String, volume: Int) {
        if (!isLiveRunning) {
            return
        }
        val map = HashMap<String, Int>()
        // For example, uid "0" with volume 30 and local uid "77" gives {"77":30}, and volume 0
        // gives an empty map. An empty map is still posted, so observers can clear speaking
        // indicators.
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
        uidMapLiveData.postValue(map)
    }

    override fun onCloseRoom() {
        // Later calls return here, so the leave request and message go out at most once until
        // afterRoomSessionChange resets active.
        if (active) {
            return
        }
        active = true
        // Playback state is cleared before the remaining guards, so volume updates stop even when
        // the leave itself is skipped.
        isLiveRunning = false
        job?.cancel()
        // Each guard below skips the leave: after clear(), for a deleted group, without a room id
        // or without a login token.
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
            // Here roomType 2 calls quitRoom with only the room id, and other types call leaveRoom
            // with the uid twice and "1". The request runs in the background.
            launchBackground({
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    getRepo(RoomReposity::class.java).quitRoom(this@run)
                } else {
                    getRepo(RoomReposity::class.java).leaveRoom(
                            UserInfoManager.uid,
                            this@run,
                            UserInfoManager.uid,
                            "1"
                    )
                }
            })
            // Sent right away rather than after the leave request, with an empty content and the
            // user's ownInfo.
            ImSender.sendGroupMessage(AudioRoomManager.roomSession!!.imGroupId, MsgUtils.buildMessage(
                    MsgType.LEVEL_CHAT,
                    AudioRoomManager.roomSession?.roomId!!,
                    "",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
            ), null)
        }

    }

    /**
     * Only reasons 3 and 4 act: each shows its toast and closes the room. Any other reason is
     * ignored.
     */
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
    private var flag = false

    /**
     * Codes 3, 7, 1002 and 1009 show a toast and close the room. Codes 10, 14, 17 and 123 only
     * show a toast, and unlisted codes are ignored.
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
     * Each successful channel join resets remote voice control to false, turns the voice changer
     * off and disables in-ear monitoring.
     */
    override fun onJoinChannelSuccess(channel: String, uid: String) {
        AudioRoomManager.remoteVoiceCtrl(false)
        AudioRoomManager.setVoiceChange(VoiceChanger.VOICE_CHANGER_OFF)
        AudioRoomManager.setEnableInEarMonitoring(false)
    }

    override fun onJoinImGroupError(code: Int, msg: String?) {
        // Codes 6206, 6208 and 6014 only show a re-login toast with the code appended and keep the
        // room open. Every other code is logged, shown as a room-closed toast and closes the room.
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
        // Announces the join to the group only when a session exists.
        AudioRoomManager.roomSession?.let {
            ImSender.sendGroupMessage(it.imGroupId,
                MsgUtils.buildMessage(
                    MsgType.JOIN_CHAT,
                    it.roomId,
                    if (AudioRoomManager.followUser.userId.isNotEmpty()) {
                        "通过" + AudioRoomManager.followUser.source.name +
                                "跟着用户" + AudioRoomManager.followUser.nickName +
                                "找到了房间~"
                    } else {
                        // The text is chosen in order: a follow-source sentence if followUser has
                        // a userId, otherwise the noble-name entrance line, otherwise the plain
                        // joined line.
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

    /**
     * Stops volume updates while the room is minimized. Nothing in this class sets the flag back
     * to true except a new join.
     */
    override fun onMinimizeWindow() {
        isLiveRunning = false
    }

    fun fetchUserList() {
        launchRequest {
            // Posts the data of the user-list response for the local uid and the current room.
            roomUsersLiveData.postValue(
                getRepo(RoomReposity::class.java)
                    .getUserList(UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId).data)
        }
    }

    fun fetchHeartBeat() {
        launchRequest {
            // Posts the data of the mike heartbeat response for the current room id.
            heartBeatLiveData.postValue(getRepo(RoomReposity::class.java)
                .mikeHeart(AudioRoomManager.roomSession?.roomId!!).data)
        }
    }

    fun toggleMic() {
        val info = AudioRoomManager.roomSession as ChatRoomInfo
        // A status of 2 blocks the toggle locally, and no request is sent.
        if (info.ownInfo.status == 2) {
            toast("您已被房主禁麦")
            return
        }
        // Any non-zero status sends "0" and sets the user status to 0, while status 0 sends "1"
        // and sets it to 1. For example, status 1 leads to request "0" and setUserStatus(0).
        // MIC_CTRL is then broadcast with info.ownInfo.
        launchRequest {
            getRepo(RoomReposity::class.java)
                .openMic(UserInfoManager.uid,
                    AudioRoomManager.roomSession?.roomId!!,
                    if (info.ownInfo.status != 0) "0" else "1")

            AudioRoomManager.setUserStatus(if (info.ownInfo.status != 0) 0 else 1)

            ImSender.sendGroupMessage(AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.buildMessage(MsgType.MIC_CTRL,
                    AudioRoomManager.roomSession?.roomId!!,
                    "", info.ownInfo
                )
                , null)
        }
    }

    fun fetchPitMikeInfo() {
        launchRequest {
            updatePicsMikeLiveData.postValue(
                getRepo(RoomReposity::class.java)
                    .pitMikeInfo(AudioRoomManager.roomSession!!.roomId).data
            )
        }
    }

    fun setConversationListener() {
        // Removing before adding means repeated calls leave a single registration of the listener.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    fun fetchRadioHourInfo() {
        launchRequest {
            // Posts the whole radio-hour response.
            getRepo(RoomReposity::class.java).radioHourInfo(AudioRoomManager.roomSession!!.roomId)
                .let { radioHourInfoLiveData.postValue(it) }
        }
    }


    fun stayReport() {
        launchRequest {
            // setValue is used here instead of postValue, and LiveData only accepts setValue on
            // the main thread. The same holds for updateMicCountDown, updateMyInfo,
            // updateRoomInfo, applyList, loadMsgHistoryList and onCounterChanged.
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
            // Takes only mic_list from the pit-house response and drops the host.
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
                UserInfoManager.uid
            ).data.apply {
                // RoomListManager.currentPos must be a valid index into roomList. The same object
                // is stored there and published as the user's info.
                RoomListManager.roomList[RoomListManager.currentPos].ownInfo = this
                consumerInfoLiveData.value = this
            }

        }

    }

    fun updateRoomInfo() {
        launchRequest {
            // isReJoin is set before the request, so it stays true even if joinChat fails.
            AudioRoomManager.isReJoin = true
            getRepo(RoomReposity::class.java).joinChat(AudioRoomManager.roomSession!!.roomId).data.apply {
                // Updates the list entry in place and publishes that same entry. The pit house is
                // then reloaded to refresh the host and mic list.
                RoomListManager.roomList[RoomListManager.currentPos].joinChatBean = this
                refreshRoomInfoLiveData.value = RoomListManager.roomList[RoomListManager.currentPos]
            }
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
            // roomType 2 reads the list field of its response, while other types read data.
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
            // Posts every value the flow emits, in order, until the flow completes.
            getRepo(RoomReposity::class.java).let { repo ->
                repo.getRoomSingleInfo(AudioRoomManager.roomSession?.roomId!!, userId).collect {
                    singleInfoLiveData.postValue(it)
                }
            }
        }
    }

    private var stateFlag = false
    private var secondStateFlag = false
    private var thirdStateFlag = false

    fun getRoomUserInfo(uid: String) {
        launchRequest {
            // The target uid is passed first and the local uid second, followed by the room id.
            uinfoModelLiveData.postValue(
                getRepo(RoomReposity::class.java).getRoomUserInfo(
                    uid,
                    UserInfoManager.uid,
                    AudioRoomManager.roomSession!!.roomId
                ).data
            )
        }
    }

    fun closeLiveForManager() {
        // isSelfCloseLive is raised before the request and lowered again by the exception handler.
        // The finish bean takes the host icon from the last join result.
        launchRequest(block = {
            AudioRoomManager.isSelfCloseLive = true
            val liveFinishBean =
                getRepo(RoomReposity::class.java).closeLive(AudioRoomManager.roomSession?.roomId!!)
            liveFinishBean.setIcon(joinInChatLiveData.value!!.joinChatBean.host_info.icon)
            liveFinishLiveData.postValue(liveFinishBean)
        }, exceptionHandler = { AudioRoomManager.isSelfCloseLive = false })
    }

    fun endPk() {
        launchRequest {
            // The request is keyed by the host uid.
            getRepo(RoomReposity::class.java).endPk(
                AudioRoomManager.roomSession!!.hostUid
            )
        }
    }

    fun endPunishment() {
        launchRequest {
            // The request is keyed by the host uid.
            getRepo(RoomReposity::class.java).endPunishment(
                AudioRoomManager.roomSession!!.hostUid
            )
        }
    }

    fun blackRemove(ouid: String) {
        launchRequest {
            // Uses the same setBlack request as blacklisting, with the action "cancel".
            val commonParseModel = getRepo(RoomReposity::class.java).setBlack(
                UserInfoManager.uid,
                ouid,
                AudioRoomManager.roomSession?.roomId!!,
                "cancel"
            )
            val baseResponse = commonParseModel.data
            toast("已解除拉黑")
        }
    }

    fun diversionSwitch(c: Int) {
        launchRequest {
            val commonParseModel =
                getRepo(RoomReposity::class.java).diversionSwitch(c)
            // Posts the data of the diversion-switch response for c.
            diversionSwitchLiveData.postValue(commonParseModel.data)
        }
    }

    fun closeChat(c: Int) {
        launchRequest {
            // The permission check runs inside the coroutine, so visitors get only the toast and
            // no request.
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
                // Only the close message carries an empty receiveUserInfo. The open message leaves
                // that argument out.
                ImSender.sendGroupMessage(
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
                ImSender.sendGroupMessage(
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

    private var loaded = false

    /**
     * These SimpleLiveData fields exist for observers. Within this class only soLoadSuccess is
     * sent to, by setSoLoadState.
     */
    val chatInfoLiveData by lazy {
        SimpleLiveData<ChatRoomInfo>()
    }
    val chatWholeInfoLiveData by lazy {
        SimpleLiveData<WholeChatRoomInfo>()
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
        // Catching Throwable also catches errors from loadLibrary. On failure soLoadSuccess is
        // never sent, so observers simply receive nothing.
        try {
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
            // Type 0 uses the default control request and posts no completion signal. Other types
            // pick the room-only request for roomType 2 and then post finishHttpLiveData.
            if (userInfo.type == 0) {
                getRepo(RoomReposity::class.java).hostMicCtrlDefault(AudioRoomManager.getRoomSession()!!.roomId,
                        userInfo.uid.toString(), UserInfoManager.uid)
            } else {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    getRepo(RoomReposity::class.java).hostMicCtrlByRoom(AudioRoomManager.getRoomSession()!!.roomId, userInfo.uid.toString())
                } else {
                    getRepo(RoomReposity::class.java).hostMicCtrl(AudioRoomManager.getRoomSession()!!.roomId, userInfo.uid.toString(), UserInfoManager.uid)
                }
                finishHttpLiveData.postValue("")

            }

        }
    }

    /**
     * 开启PK
     */
    fun startPk(timeOption: String, punishment: String) {
        launchRequest {
            // Sends the host uid with the chosen timeOption and punishment.
            var pkInfoBean = getRepo(RoomReposity::class.java).startPk(AudioRoomManager.getRoomSession()!!.hostUid, timeOption, punishment).data
        }
    }

    fun postPushUser(pushUserBean: PushUserBean) {
        // Uses postValue, so this may be called from any thread.
        pushUserLiveData.postValue(pushUserBean)
    }

    /*
    * 请求pk时间
    */

    fun syncTime(back: LifeCircleCallBack<PkSyncTimeBean>) {
        launchRequest {
            // The callback gets the response data. If that data is null, the !! throws inside the
            // request, and onSuccess is never called.
            back.onSuccess(getRepo(RoomReposity::class.java).syncPkTime(AudioRoomManager.getRoomSession()!!.hostUid).data!!);

        }
    }

    //锁麦
    fun lockMic(index: Int, userInfo: UserInfo, lockType: Int) {
        launchRequest {
            // room type 2 uses the room-only API
            if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                // The room-only variant omits the local uid. Both variants pass lockType and index
                // as decimal strings, for example index 3 becomes "3".
                getRepo(RoomReposity::class.java).lockMicByRoom(AudioRoomManager.getRoomSession()?.roomId!!,   //房间id
                        Integer.toString(lockType), Integer.toString(index))
            } else {
                getRepo(RoomReposity::class.java).lockMic(UserInfoManager.uid,
                        AudioRoomManager.getRoomSession()?.roomId!!, Integer.toString(lockType), Integer.toString(index))
            }

        }
    }

    //禁麦
    fun banMic(micType: Int, userInfo: UserInfo) {
        launchRequest {
            // roomType 2 returns the status object directly, while other types unwrap data. Either
            // way its type becomes the target's new status.
            val targetUserStatus = if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                getRepo(RoomReposity::class.java).banMicByRoom(AudioRoomManager.getRoomSession()?.roomId!!, userInfo.uid, Integer.toString(micType))
            } else {
                getRepo(RoomReposity::class.java).banMic(UserInfoManager.uid,
                        AudioRoomManager.getRoomSession()?.roomId!!, userInfo.uid, Integer.toString(micType)).data
            }
            // The passed UserInfo is updated in place before the completion signal, so observers
            // holding it see the new status and mic type.
            userInfo.status = targetUserStatus.type
            userInfo.type = micType
            finishHttpLiveData.postValue("")

        }
    }

    /**
     * 清除麦上人
     */
    fun clearMike(micType: Int) {
        launchRequest {
            getRepo(RoomReposity::class.java).clearMike(UserInfoManager.uid, AudioRoomManager.getRoomSession()?.roomId!!, Integer.toString(micType))

            toast("清除成功")
            // The blank UserInfo only carries micType, so receivers of CLEAR_MIKE know which mic
            // group was cleared.
            var userInfo = UserInfo()
            userInfo.type = micType
            ImSender.sendGroupMessage(AudioRoomManager.getRoomSession()?.imGroupId!!, MsgUtils.buildMessage(MsgType.CLEAR_MIKE, AudioRoomManager.getRoomSession()?.roomId!!, "", (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo, userInfo), null)
        }
    }

    /**
     *  踢出房间
     */
    fun kickOut(ouid: String) {
        // Kicks by user id with the local uid, then shows a toast and posts the completion signal.
        request({
            getRepo(RoomReposity::class.java).kickUser(AudioRoomManager.roomSession!!.roomId, ouid, UserInfoManager.getUid())
            toast("踢出成功")
            finishHttpLiveData.postValue("")
        })
    }

    /**
     * 上下麦
     */
    fun controlMic(context: Context, position: Int, skipFallback: Boolean, silent: Boolean = false) {
        request({
            val currentUser = UserInfoManager.getUserInfo()
            val currentUid = currentUser?.uid
            // The returned status is written into the session's ownInfo before the mic position is
            // decided.
            val res = getRepo(RoomReposity::class.java).changeMicStatus(UserInfoManager.getUid()
                    , AudioRoomManager.roomSession?.roomId!!, position.toString())
            (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.status = res.data.getStatus()

            // A response type of 0 moves the user to the returned way. Any other type resets the
            // position to 0 unless skipFallback is set. For example, type 1 with skipFallback true
            // leaves the position unchanged.
            if (!skipFallback) {
                if (res.data.getType() == 0) {
                    AudioRoomManager.setMicPosition(res.data.getWay())
                } else {
                    Log.e("123", "下麦77777777777777777777")
                    AudioRoomManager.setMicPosition(0)
                }
            } else {
                if (res.data.getType() == 0) {
                    AudioRoomManager.setMicPosition(res.data.getWay())
                }
            }
        })
    }

    /**
     *  添加到黑名单
     */
    fun addToBlacklist(ouid: String) {
        request({
            // Uses action "add". The mirror of blackRemove's "cancel" call.
            val data = getRepo(RoomReposity::class.java).blackList(UserInfoManager.getUid()
                    , ouid, AudioRoomManager.roomSession?.roomId!!, "add").data
            toast("已拉黑")
            finishHttpLiveData.postValue("")
        })
    }

    private fun loadMsgHistoryList(isFirst:Boolean) {
        var msgHistoryData: ArrayList<ActionMsgBean>? = null
        request({

                // History loads only on the first call. afterRoomSessionChange passes isLive here,
                // so only the live branch loads it.
                if(isFirst){
                    msgHistoryData = getRepo(RoomReposity::class.java).msgList("", "", "", "", "")
                    msgHistoryLiveData.value = msgHistoryData

                }
        })

    }

    /**
     *  举报
     */
    fun reportChat(id: String, reportObject: String, type: String) {
        // Shows the toast only if the report request returns without throwing.
        request({
            getRepo(RoomReposity::class.java).reportChat(UserInfoManager.getUid(), id, reportObject, type)
            toast("举报成功")
        })
    }

    /**
     * Maps one history record into a TEXT_MSG MsgBean whose sender is built from the record's
     * fields. effects is always 0, and the room id is converted to a string.
     */
    private fun convertToActionMsg(bean: MsgHistoryBean): ActionMsgBean {
        val msgBean = MsgBean().apply {
            userAction = MsgType.TEXT_MSG.value
        }
        val userInfo = UserInfo().apply {
            nickname = bean.getNickname()
            uid = bean.getUser_id()
            effects = 0
            avatar = bean.getFace()
            setUser_role(bean.getUser_role())
            setIs_guard(bean.getIs_guard())
            first_sign = bean.getFirst_sign()
            good_number = bean.getGood_number()
            good_number_state = bean.getGood_number_state()
            mystery = bean.mystery
        }
        msgBean.msg = Msg().apply {
            content = bean.getContent()
            roomId = bean.getRoom_id().toString()
            fromUserInfo = userInfo
        }
        // The MsgBean is returned as an ActionMsgBean, so it must be a subtype of it.
        return msgBean
    }

    /**
     *  申请或下麦
     */
    fun applyForMic(position: Int, userInfo: UserInfo, lifeCircleCallBack: LifeCircleCallBack<MicStatusBean>) {
        request({
            // Only success reaches the callback. This request passes no error or finally handler.
            val result = getRepo(RoomReposity::class.java).applyMic(AudioRoomManager.roomSession?.roomId!!,
                    position.toString(), userInfo.uid.toString())

            lifeCircleCallBack.onSuccess(result.data)

        })
    }

    /**
     * 主持 禁言禁麦
     */
    fun banUserForHost(userInfo: UserInfo, banType: Int) {
        request({
            // Sends the target uid, the ban type and the local uid as strings.
            val data = getRepo(RoomReposity::class.java).banUser(AudioRoomManager.roomSession!!.roomId, userInfo.uid.toString(),
                    banType.toString(), UserInfoManager.getUid())

        })
    }

    fun banUserByOuid(ouid: String, type: Int) {
        request({
            getRepo(RoomReposity::class.java).banUser(AudioRoomManager.roomSession!!.roomId, ouid,
                    type.toString(), UserInfoManager.getUid())
            // Type 0 is reported as a mic ban, and any other type as a chat ban.
            if (type == 0) {
                toast("禁麦成功")
            } else {
                toast("禁言成功")
            }
            finishHttpLiveData.postValue("")
        })
    }

    fun followUser(type: String, followuid: String) {
        request {
            // Posts the data of the follow response.
            val fol = getRepo(RoomReposity::class.java).followUser(UserInfoManager.uid,
                    type, followuid, "");
            followLiveData.postValue(fol.data)
        }
    }

    fun kickOut(userInfo: UserInfo) {
        request {
            // Calls kickOutRoom, a different request from kickOut(String), and posts no completion
            // signal.
            getRepo(RoomReposity::class.java).kickOutRoom(AudioRoomManager.roomSession!!
                    .roomId, userInfo.uid.toString(), UserInfoManager.uid)
            toast("踢出成功")
        }
    }

    fun addPkTime() {
        request {
            // Keyed by the host uid.
            val pkTimeBean = getRepo(RoomReposity::class.java).addPkTime(AudioRoomManager.roomSession!!.hostUid)
        }
    }

    fun reconnection(lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        request({
            val reconnection = getRepo(RoomReposity::class.java).reconnection(AudioRoomManager.roomSession!!.roomId)
            // Only response type 1 rejoins, using the password the server returned.
            if (reconnection.type == 1) {
                Log.e("joinChat", "2222222222222222222")
                getRepo(RoomReposity::class.java).joinChat(AudioRoomManager.roomSession?.roomId ?: "",
                        reconnection.password, AudioRoomManager.roomSession!!.roomId)
            }
            // These two start their own requests, so this block does not wait for their results
            // before the callback's handlers run.
            updateRoomInfo()
            updateMyInfo()
        }, {
            lifeCircleCallBack.onError(it)
        }, {
            lifeCircleCallBack.onFinally()
        })
    }

    // Broadcasts a mike refresh message to the room's IM group.
    private fun sendRefreshMike(bean: MikeBean) {
        // Builds the MikeMsg JSON by hand rather than through MsgUtils, putting the room id in
        // chatId along with the given bean.
        ImSender.sendGroupMessage(AudioRoomManager.roomSession?.imGroupId!!, JsonUtil.toJson(MikeMsg()
                .also {
                    it.userAction = MsgType.REFRESH_MIKE.value
                    it.msg = Msg().also {
                        it.chatId = AudioRoomManager.roomSession?.roomId!!
                        it.mikeBean = bean
                    }
                }
        ), null)
    }

    fun onPositionChanged(from: Int, to: Int) {}

    /**
     * These engine callbacks take no action in this view model.
     */
    override fun onClientRoleChanged(newRole: Int) {}

    override fun onConnectionLost() {}

    override fun onLeaveChannel() {}

    override fun onUserJoined(uid: String) {}

    override fun onUserOffline(uid: String) {}




    /** Room rewards; nothing in the room sends them yet. */
    val rewardLiveData by lazy { MutableLiveData<Any>() }

    /** Page page of the rooms of the list kind type: the rooms not listed yet join the swipe list. */
    fun onCounterChanged(page: Int, type: String) {
        // Appends only rooms whose room_id is not already in the shared list. For example, a list
        // of "a","b" and a page of "b","c" appends only "c". The shared list object itself is then
        // published.
        request({
            getRepo(RoomReposity::class.java).roomList(page, type).data
                .filter { room -> RoomListManager.roomList.none { it.roomId == room.room_id } }
                .forEach { RoomListManager.roomList.add(ChatRoomInfo().apply { roomId = it.room_id; joinChatBean = it }) }
            roomListLiveData.value = RoomListManager.roomList
        })
    }
}
