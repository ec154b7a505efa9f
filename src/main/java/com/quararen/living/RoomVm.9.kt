package com.quararen.living

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.MicStatusBean
import com.quararen.base.been.room.MsgHistoryBean
import com.quararen.base.ext.repositoryOf
import com.quararen.base.ext.request
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import com.quararen.im.been.ActionMsgBean
import kotlinx.coroutines.Job

class RoomVm : AbsRoomVm() {
    private val joinInChatLiveData by lazy { MutableLiveData<JoinRoomMsgBean>() }

    private val pitHouseLiveData by lazy { MutableLiveData<PitHouseBean>() }
    private val msgHistoryLiveData by lazy { MutableLiveData<ArrayList<ActionMsgBean>>() }

    private val joinMsgLiveData by lazy { MutableLiveData<ActionMsgBean>() }

    private var job: Job? = null
    private var chatJoining = false
    private var stateFlag = false

    private val liveFinishLiveData by lazy { MutableLiveData<String>() }


    private val radioHourInfoLiveData by lazy { MutableLiveData<RadioHeartBean>() }

    /**
     *  踢出房间
     */
    fun kickOut(ouid: String) {
        // The toast and finishHttpLiveData run only after kickUser returns without throwing.
        // roomSession must be non-null.
        request({
            repositoryOf(RoomReposity::class.java).kickUser(AudioRoomManager.roomSession!!.roomId, ouid, UserInfoManager.getUid())
            toast("踢出成功")
            finishHttpLiveData.b("")
        })
    }

    /**
     * 上下麦
     */
    fun controlMic(context: Context, position: Int, skipFallback: Boolean, silent: Boolean = false) {
        request({
            val currentUser = UserInfoManager.getUserInfo()
            val currentUid = currentUser?.uid
            val res = repositoryOf(RoomReposity::class.java).changeMicStatus(UserInfoManager.getUid()
                    , AudioRoomManager.roomSession?.roomId!!, position.toString())
            (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.status = res.data.getStatus()

            // When skipFallback is false, any response type other than 0 resets the mic position
            // to 0. When it is true, only type 0 moves the position and other types leave it
            // unchanged.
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
        // The result is not used. The "add" action is the only one sent from here.
        request({
            val data = repositoryOf(RoomReposity::class.java).blackList(UserInfoManager.getUid()
                    , ouid, AudioRoomManager.roomSession?.roomId!!, "add").data
            toast("已拉黑")
            finishHttpLiveData.b("")
        })
    }


    private fun loadMsgHistoryList(isFirst:Boolean) {
        var msgHistoryData: ArrayList<ActionMsgBean>? = null
        request({


                // Only the first load fetches history. Calls with isFirst false fetch nothing and
                // leave msgHistoryLiveData as it was.
                if(isFirst){
                    msgHistoryData = repositoryOf(RoomReposity::class.java).msgList("", "", "", "", "")
                    msgHistoryLiveData.value = msgHistoryData


                }
        })

    }

    /**
     *  举报
     */
    fun reportChat(id: String, reportObject: String, type: String) {
        request({
            repositoryOf(RoomReposity::class.java).reportChat(UserInfoManager.getUid(), id, reportObject, type)
            toast("举报成功")
        })
    }



    /**
     * A MsgBean is returned as the ActionMsgBean, so history entries take the same shape as live
     * text messages.
     */
    private fun convertToActionMsg(bean: MsgHistoryBean): ActionMsgBean {
        val msgBean = MsgBean().apply {
            userAction = MsgType.TEXT_MSG.value
        }
        val userInfo = UserInfo().apply {
            nickname = bean.getNickname()
            uid = bean.getUser_id()
            // History entries always carry 0 here, whatever the original message had.
            effects = 0
            avatar = bean.getFace()
            setUser_role(bean.getUser_role())
            set_guard(bean.getIs_guard())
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
        return msgBean
    }



    /**
     *  申请或下麦
     */
    fun applyForMic(position: Int, userInfo: UserInfo, lifeCircleCallBack: LifeCircleCallBack<MicStatusBean>) {
        // The callback gets the server's MicStatusBean unchanged. The mic position is not updated
        // here.
        request({
            val result = repositoryOf(RoomReposity::class.java).applyMic(AudioRoomManager.roomSession?.roomId!!,
                    position.toString(), userInfo.uid.toString())

            lifeCircleCallBack.onSuccess(result.data)


        })
    }

    /**
     * 主持 禁言禁麦
     */
    fun banUserForHost(userInfo: UserInfo, banType: Int) {
        request({
            val data = repositoryOf(RoomReposity::class.java).banUser(AudioRoomManager.roomSession!!.roomId, userInfo.uid.toString(),
                    banType.toString(), UserInfoManager.getUid())

        })
    }

    fun banUserByOuid(ouid: String, type: Int) {
        request({
            repositoryOf(RoomReposity::class.java).banUser(AudioRoomManager.roomSession!!.roomId, ouid,
                    type.toString(), UserInfoManager.getUid())
            // Type 0 shows the mic-ban toast. Every other type shows the mute toast.
            if (type == 0) {
                toast("禁麦成功")
            } else {
                toast("禁言成功")
            }
            finishHttpLiveData.b("")
        })
    }


}
