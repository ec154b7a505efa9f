package com.quararen.living

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BannerBean
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.MikeBean
import com.quararen.base.been.PitMikeBean
import com.quararen.base.been.PkConfigInfo
import com.quararen.base.been.PkInfo
import com.quararen.base.been.SingleUserInfo
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.TextStatusBean
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.request
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.service.room.RoomReposity
import com.quararen.im.been.ActionMsgBean
import com.quararen.json.JsonUtil
import com.galmeto.base.bean.PushUserBean
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.Job

/**
 * View model for an audio room. Each room event gets its own LiveData, created lazily, and server
 * calls go through request so their failures stay out of the callers.
 */
class RoomVm : AbsRoomVm() {
    private var job: Job? = null
    private var isLiveRunning: Boolean = false
    private var chatJoining: Boolean = false
    fun followUser(type: String, followuid: String) {
        request {
            val fol = getRepo(RoomReposity::class.java).followUser(UserInfoManager.uid,
                    type, followuid, "");
            // The follow payload goes out on followLiveData. Its type is Any, so observers must
            // cast it to whatever followUser returned.
            getFollowLiveData().b(fol.data)
        }
    }


    fun kickOut(userInfo: UserInfo) {
        request {
            // Throws if there is no current room session. The toast runs only after kickOutRoom
            // returns without throwing.
            getRepo(RoomReposity::class.java).kickOutRoom(AudioRoomManager.roomSession!!
                    .roomId, userInfo.uid.toString(), UserInfoManager.uid)
            toast("踢出成功")
        }
    }

    fun addPkTime() {
        request {
            val pkTimeBean = getRepo(RoomReposity::class.java).addPkTime(AudioRoomManager.roomSession!!.hostUid)
        }
    }

    fun reconnection(lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        request({
            val reconnection = getRepo(RoomReposity::class.java).reconnection(AudioRoomManager.roomSession!!.roomId)
            // Type 1 means the chat has to be rejoined, using the password from the reconnection
            // reply. This happens before the room and user refresh, so those reads see the
            // rejoined session.
            if (reconnection.type == 1) {
                Log.e("joinChat", "2222222222222222222")
                getRepo(RoomReposity::class.java).joinChat(AudioRoomManager.roomSession?.roomId ?: "",
                        reconnection.password, AudioRoomManager.roomSession!!.roomId)
            }
            // The room info refresh and then the user info refresh run on every successful
            // reconnection, not only after a rejoin.
            updateRoomInfo()
            updateMyInfo()
        }, {
            lifeCircleCallBack.onError(it)
        }, {
            // onFinally runs whether the block succeeded or failed, so the caller can always clear
            // its loading state here.
            lifeCircleCallBack.onFinally()
        })
    }

    // Broadcasts a mike refresh message to the room's IM group.
    private fun sendRefreshMike(bean: MikeBean) {
        // The !! throws when there is no session or it has no IM group id. In that case nothing is
        // built or sent.
        ImSender.sendGroupMessage(AudioRoomManager.roomSession?.imGroupId!!, JsonUtil.toJson(MikeMsg()
                .also {
                    // Receivers read userAction to tell a mike refresh from other group messages.
                    // chatId is the room id, not the IM group id.
                    it.userAction = MsgType.REFRESH_MIKE.value
                    it.msg = Msg().also {
                        it.chatId = AudioRoomManager.roomSession?.roomId!!
                        it.mikeBean = bean
                    }
                }
        ), null)
    }

    /**
     * These callbacks do nothing here. Role, connection, channel and remote-user changes leave
     * this view model's state unchanged.
     */
    fun onPositionChanged(from: Int, to: Int) {}

    override fun onClientRoleChanged(newRole: Int) {}

    override fun onConnectionLost() {}

    override fun onLeaveChannel() {}

    override fun onUserJoined(uid: String) {}

    override fun onUserOffline(uid: String) {}


    /**
     * The Lazy delegate builds each LiveData on the first call to its getter and then returns that
     * same instance every time. Observers and senders therefore always share one object, and none
     * of these fields is ever replaced.
     */
    private val joinInChatLiveData = lazy { MutableLiveData<ChatRoomInfo>() }
    fun getJoinInChatLiveData(): MutableLiveData<ChatRoomInfo> = joinInChatLiveData.value

    private val enterRoomLiveData = lazy { MutableLiveData<EnterRoomBean>() }
    fun getEnterRoomLiveData(): MutableLiveData<EnterRoomBean> = enterRoomLiveData.value

    private val houseOwnerInfoLiveData = lazy { MutableLiveData<UserInfo>() }
    fun getHouseOwnerInfoLiveData(): MutableLiveData<UserInfo> = houseOwnerInfoLiveData.value

    private val consumerInfoLiveData = lazy { MutableLiveData<RoomUserInfo>() }
    fun getConsumerInfoLiveData(): MutableLiveData<RoomUserInfo> = consumerInfoLiveData.value

    private val pitHouseLiveData = lazy { MutableLiveData<PitHouseBean>() }
    fun getPitHouseLiveData(): MutableLiveData<PitHouseBean> = pitHouseLiveData.value

    private val pitInfoLiveData = lazy { MutableLiveData<ArrayList<UserInfo>>() }
    fun getPitInfoLiveData(): MutableLiveData<ArrayList<UserInfo>> = pitInfoLiveData.value

    private val roomListLiveData = lazy { MutableLiveData<RoomListBean>() }
    fun getRoomListLiveData(): MutableLiveData<RoomListBean> = roomListLiveData.value

    private val uidMapLiveData = lazy { MutableLiveData<HashMap<String, Int>>() }
    fun getUidMapLiveData(): MutableLiveData<HashMap<String, Int>> = uidMapLiveData.value

    private val applyListLiveData = lazy { MutableLiveData<List<UserInfo>>() }
    fun getApplyListLiveData(): MutableLiveData<List<UserInfo>> = applyListLiveData.value

    private val msgHistoryLiveData = lazy { MutableLiveData<ArrayList<ActionMsgBean>>() }
    fun getMsgHistoryLiveData(): MutableLiveData<ArrayList<ActionMsgBean>> = msgHistoryLiveData.value

    private val joinMsgLiveData = lazy { MutableLiveData<ActionMsgBean>() }
    fun getJoinMsgLiveData(): MutableLiveData<ActionMsgBean> = joinMsgLiveData.value

    private val textStatusLiveData = lazy { MutableLiveData<TextStatusBean>() }
    fun getTextStatusLiveData(): MutableLiveData<TextStatusBean> = textStatusLiveData.value

    private val redPacketBaseLiveData = lazy { MutableLiveData<RedPacketBaseBean>() }
    fun getRedPacketBaseLiveData(): MutableLiveData<RedPacketBaseBean> = redPacketBaseLiveData.value

    private val joinRoomNeedPwdLiveData = lazy { MutableLiveData<RoomSession>() }
    fun getJoinRoomNeedPwdLiveData(): MutableLiveData<RoomSession> = joinRoomNeedPwdLiveData.value

    private val liveFinishLiveData = lazy { MutableLiveData<LiveFinishBean>() }
    fun getLiveFinishLiveData(): MutableLiveData<LiveFinishBean> = liveFinishLiveData.value

    private val singleInfoLiveData = lazy { MutableLiveData<SingleUserInfo>() }
    fun getSingleInfoLiveData(): MutableLiveData<SingleUserInfo> = singleInfoLiveData.value

    private val bannerLiveData = lazy { MutableLiveData<List<BannerBean>>() }
    fun getBannerLiveData(): MutableLiveData<List<BannerBean>> = bannerLiveData.value

    private val followChatLiveData = lazy { MutableLiveData<FollowResultBean>() }
    fun getFollowChatLiveData(): MutableLiveData<FollowResultBean> = followChatLiveData.value

    private val radioHourInfoLiveData = lazy { MutableLiveData<RadioHourInfoBean>() }
    fun getRadioHourInfoLiveData(): MutableLiveData<RadioHourInfoBean> = radioHourInfoLiveData.value

    private val refreshRoomInfoLiveData = lazy { MutableLiveData<ChatRoomInfo>() }
    fun getRefreshRoomInfoLiveData(): MutableLiveData<ChatRoomInfo> = refreshRoomInfoLiveData.value

    private val appearLiveData = lazy { MutableLiveData<AppearBean>() }
    fun getAppearLiveData(): MutableLiveData<AppearBean> = appearLiveData.value

    private val roomUsersLiveData = lazy { MutableLiveData<List<UserInfo>>() }
    fun getRoomUsersLiveData(): MutableLiveData<List<UserInfo>> = roomUsersLiveData.value

    private val micCountDownLiveData = lazy { MutableLiveData<ArrayList<UserInfo>>() }
    fun getMicCountDownLiveData(): MutableLiveData<ArrayList<UserInfo>> = micCountDownLiveData.value

    private val updatePicsMikeLiveData = lazy { MutableLiveData<PitMikeBean>() }
    fun getUpdatePicsMikeLiveData(): MutableLiveData<PitMikeBean> = updatePicsMikeLiveData.value

    private val uinfoModelLiveData = lazy { MutableLiveData<UinfoModel>() }
    fun getUinfoModelLiveData(): MutableLiveData<UinfoModel> = uinfoModelLiveData.value

    /**
     * Typed as Any, so any value can be posted and observers must check the type themselves.
     */
    private val followLiveData = lazy { MutableLiveData<Any>() }
    fun getFollowLiveData(): MutableLiveData<Any> = followLiveData.value

    private val pkTeamInfoLiveDate = lazy { MutableLiveData<PkInfo>() }
    fun getPkTeamInfoLiveData(): MutableLiveData<PkInfo> = pkTeamInfoLiveDate.value

    private val pkConfigLiveData = lazy { MutableLiveData<PkConfigInfo>() }
    fun getPkConfigLiveData(): MutableLiveData<PkConfigInfo> = pkConfigLiveData.value

    private val heartBeatLiveData = lazy { MutableLiveData<HeartBeatBean>() }
    fun getHeartBeatLiveData(): MutableLiveData<HeartBeatBean> = heartBeatLiveData.value

    private val pushUserLiveData = lazy { MutableLiveData<PushUserBean>() }
    fun getPushUserLiveData(): MutableLiveData<PushUserBean> = pushUserLiveData.value

    private val diversionSwitchLiveData = lazy { MutableLiveData<DiversionSwitchModel>() }
    fun getDiversionSwitchLiveData(): MutableLiveData<DiversionSwitchModel> = diversionSwitchLiveData.value

    /**
     * Typed as Any, so any value can be posted and observers must check the type themselves.
     */
    private val finishHttpLiveData = lazy { MutableLiveData<Any>() }
    fun getFinishHttpLiveData(): MutableLiveData<Any> = finishHttpLiveData.value

    private val newMessageLiveData = lazy { MutableLiveData<V2TIMMessage>() }
    fun getNewMessageLiveData(): MutableLiveData<V2TIMMessage> = newMessageLiveData.value


}
