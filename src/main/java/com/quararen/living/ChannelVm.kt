/*
 * Keeps the per-room view model of an audio chat room, relaying RTC engine events and dispatching
 * room IM messages by type. monitorImAction registers one handler per message type on
 * channeMsgMonitor. Most handlers first update shared room state in AudioRoomManager, PkManager or
 * the own-user info of the room session, then hand the message to the RoomMsgCallback set through
 * setMsgCallback. A bounded list of ActionMsgBean entries caches chat-visible messages so the
 * screen can read them back through getActionMsgs. Every forward is a null-safe call, so with no
 * callback set the state updates still happen but nothing is delivered.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.audiortc.KdRtcEngineCallBack
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.BalloonBannerMsg
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.config.DataConfig
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.pk.PkManager

/**
 * Constructed with the Application and a Bundle, both passed unchanged to AbsChannelVm.
 */
class ChannelVm(application: Application, bundle: Bundle) : AbsChannelVm(application, bundle) {

    /**
     * Receiver of every forwarded room message; it is null until setMsgCallback runs and again
     * after clear.
     */
    private var msgCallback: RoomMsgCallback? =null
    /**
     * Chat-visible message cache, oldest first; addActionMsg trims it from the front, and
     * getActionMsgs returns this same list object rather than a copy, so holders of it see later
     * additions.
     */
    private var actionMsgs= arrayListOf<ActionMsgBean>()
    /**
     * Holds the latest network transport delay from the remote audio stats and is created lazily
     * on first access.
     */
    val networkDelayLiveData by lazy {
        MutableLiveData<Int>()
    }
    //最大缓存消息数量
    private val maxActionMsgCount=150
    /**
     * A failure to join the IM group is ignored here, with no retry or notice.
     */
    override fun onJoinImGroupError(code: Int, msg: String?) {}

    /**
     * Once the RTC channel is joined, the mic position is set from the session's userType; without
     * a room session that step is skipped.
     */
    override fun onJoinChannelSuccess(channel: String, uid: String) {
        //每隔1000ms回调一次音量
        AudioRoomManager.mKdRtcEngine.enableAudioVolumeIndication(1000, 3, true)
        AudioRoomManager.getRoomSession()?.let {
            AudioRoomManager.setMicPosition(it.userType)
        }
    }

    override fun onRemoteAudioStats(stats: KdRtcEngineCallBack.RemoteAudioStats) {
        super.onRemoteAudioStats(stats)
        // postValue can be called from any thread; LiveData hands the value to observers on the
        // main thread, and if several values are posted before that runs, only the last is
        // delivered.
        networkDelayLiveData.postValue(stats.networkTransportDelay)
    }
    /**
     * A second call replaces the earlier receiver; messages handled before the first call are not
     * replayed.
     */
    fun setMsgCallback(msgCallback: RoomMsgCallback) {
        this.msgCallback = msgCallback
    }
    /**
     * Each observe call registers a handler for one MsgType value and returns the monitor, so the
     * chain builds the whole dispatch table in one expression; the type argument is the message
     * class the handler is written against.
     */
    override fun monitorImAction() {

        channeMsgMonitor
            .observe<MsgGiftMsg>(MsgType.GIFT.value) {
                msgCallback?.onRoomMsg(it)
            }.observe<MsgGiftMsg>(MsgType.GIFT_CHEST.value) {
                msgCallback?.onRoomMsg(it)
            }.observe<ManyPGiftMsg>(MsgType.GIFT_MANY_PEOPLE.value) {
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.JOIN_CHAT.value) {
                // Tracks room presence: the joining uid is appended to the shared online list only
                // if it is not already there, so a repeated join for the same uid does nothing at
                // all, neither caching nor forwarding.
                val id = AudioRoomManager.getOnlineUserIds()
                var isAdd = false
                for (i in id) {
                    if (i == it.msg!!.getFromUserInfo().uid) {
                        isAdd = true
                    }
                }

                if (!isAdd) {
                    AudioRoomManager.getOnlineUserIds().add(it.msg!!.getFromUserInfo().uid)
                    // After the uid is recorded, joins by a user whose super_manager is 1 stop
                    // here as well, so they are neither cached nor forwarded.
                    if(it.msg!!.getFromUserInfo().super_manager==1)return@observe
                    if(it.msg!!.getFromUserInfo().uid.toString()==UserInfoManager.getUid())return@observe
                    //本人加入不加动画
                    addActionMsg(it)
                    msgCallback?.onRoomMsg(it)
                }


            }.observe<MsgBean>(MsgType.LOCK_MIC.value) {
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.BAN_MIC.value) { mag ->
                mag.msg!!.let {
                    if (it.getToUserInfo() != null) {
                        val toUserInfo = it.toUserInfo
                        var uid = toUserInfo?.uid
                        // When the target is the current user, the new mic status is written both
                        // into the session's own info and into AudioRoomManager, so the two copies
                        // agree; the message is forwarded either way, and the session must be a
                        // ChatRoomInfo for the cast to succeed.
                        if (uid == AudioRoomManager.getRoomSession()?.meUid) {
                            //todo:木有接口调取  直接本地切换
                            (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.status = mag.msg!!.toUserInfo!!.status
                            AudioRoomManager.setUserStatus(mag.msg!!.toUserInfo!!.status)
                        }
                    }
                    msgCallback?.onRoomMsg(mag)
                }
            }.observe<MsgBean>(MsgType.CLEAR_MIKE.value) {
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.MIC_CTRL.value) {
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.DOWN_FROM_MIC.value) {
                //下麦不接管
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.UP_TO_MIC.value) {
                //上麦不接管
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.TEXT_MSG.value) {

                // Text chat goes into the cache before forwarding, so a later reader of
                // getActionMsgs sees it too.
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.LEVEL_CHAT.value) {
                // A leave removes the uid from the online list, which lets the same user's next
                // JOIN_CHAT pass the duplicate check again; the current user's own leave is
                // neither removed nor forwarded.
                if (it.msg!!.getFromUserInfo() != null) {
                    val fromUserInfo = it.msg!!.getFromUserInfo()
                    val uid = fromUserInfo.uid

                    if(uid.toString()!= UserInfoManager.getUid()){
                        if(AudioRoomManager.getOnlineUserIds().contains(uid)){
                            AudioRoomManager.getOnlineUserIds().remove(uid)
                        }
                    }

                    if (uid.toString() != UserInfoManager.getUid()) {
                        msgCallback?.onRoomMsg(it)
                    }
                }
            }.observe<RedPacketMsg>(MsgType.RED_PACKET_MSG.value) {
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.SPECIAL_MSG.value) {
                // Stays -1 when no cached guard-join entry is found, which skips the removal
                // below.
                var needRemoveIndex=-1
                // Matches the message body by exact text; any other SPECIAL_MSG goes straight to
                // caching and forwarding.
                if(it.msg!!.content=="守护了主播，Ta将获得守护的专属勋章和礼物"){
                    if(it.msg!!.toUserInfo?.uid.toString()==UserInfoManager.getUid()){
                        // The loop keeps overwriting the index, so only the last RADIO_JOIN_GUARD
                        // entry is removed, and only when the current user is the target.
                        for ((index, actionMsgBean) in actionMsgs.withIndex()) {
                            if(actionMsgBean.action==MsgType.RADIO_JOIN_GUARD.value){
                                needRemoveIndex=index
                            }
                        }
                        if(needRemoveIndex>=0){
                            actionMsgs.removeAt(needRemoveIndex)
                        }
                    }
                    // The double-bang throws if the sender info or its uid is missing, so this
                    // branch needs a sender.
                    val uid = it.msg!!.fromUserInfo?.uid!!

                    // When the current user sent it, is_guard is set to 0 before the chat mode is
                    // chosen, so the first two tests see 0, which is not -1: the mode becomes 0
                    // for a noble user and 3 otherwise, while the branches giving 2 and 4 need
                    // is_guard to be -1.
                    if(uid.toString()==UserInfoManager.getUid()){
                        (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.is_guard=0
                        //todo:修改聊天模式
                        AudioRoomManager.setChatMode(
                            if((AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.is_guard!=-1&&UserInfoManager.currentUserInfo()!!.noble_status){
                                0
                            }else if(  (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.is_guard!=-1){
                                3
                            }else if(UserInfoManager.currentUserInfo()!!.noble_status){
                                2
                            }else{
                                4
                            }
                        )

                    }
                }


                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.UPDATE_CHAT_INFO.value) {
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.HAT_SWITCH.value) {
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.CLEAR_CHAT.value) {
                // Clearing empties the cache and then adds the clear message itself, leaving
                // exactly one entry.
                actionMsgs.clear()
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.CLOSE_CHAT.value) {
                // The closed-chat flag is 1 after CLOSE_CHAT and 0 after OPEN_CHAT; both events
                // are also cached and forwarded.
                AudioRoomManager.setMCloseChat(1)
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }.observe<MsgBean>(MsgType.OPEN_CHAT.value) {
                AudioRoomManager.setMCloseChat(0)
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.DELETE_GROUP.value) {
                // The delete flag is true only while this handler runs. Forwarding is skipped when
                // the current user closed the room. The self-close flag is then reset for the next
                // room, and closeRoom runs before the delete flag goes back to false.
                AudioRoomManager.setDeleteGroup(true)
                if (!AudioRoomManager.isSelfCloseLive()){
                    msgCallback?.onRoomMsg(it)
                }
                AudioRoomManager.setSelfCloseLive(false)
                AudioRoomManager.closeRoom()
                AudioRoomManager.setDeleteGroup(false)
            }


            .observe<MsgBean>(MsgType.APPLY_MIC.value) {
                val roleType = AudioRoomManager.getRoleType()
                // Mic applications are not forwarded to room visitors.
                if (roleType != RoleType.type_room_visitor) {
                    msgCallback?.onRoomMsg(it)
                }

            }.observe<MsgBean>(MsgType.APPLY_MIC_AGREE.value) {
                // Only the approved user moves to a mic position, taken from the type field of the
                // target info.
                if (it.msg!!.toUserInfo != null && it.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.getUid()) {
                    AudioRoomManager.setMicPosition(it.msg!!.toUserInfo!!.type)
                }
                msgCallback?.onRoomMsg(it)
            }
            //拒绝上麦申请
            .observe<MsgBean>(MsgType.APPLY_MIC_DENY.value) {
                // A denial only shows a toast to the applicant and is never forwarded.
                if (it.msg!!.toUserInfo != null && it.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.getUid()) {
                    toast("房主拒绝了您的申请")
                }
            }
            //表情
            .observe<EmojiItemMsg>(MsgType.EMOJI.value) {
                if (it.emojiBean!!.emoji_id == 89) {
                    val toString = it.emojiBean!!.emoji_result.toString()

                    if (toString.length !=3){
                        return@observe
                    }
                    for (c in toString){

                        if (c <= '\u0000'){
                            return@observe
                        }
                    }
                }
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.REMOVE_MIC.value) {
                // When the current user is removed from a mic, the position is reset to 0 locally
                // and a DOWN_FROM_MIC message carrying the own info is sent to the room's IM
                // group, so other clients see the step down; this needs a room session with an IM
                // group id and a room id.
                if (it.msg!!.toUserInfo != null && it.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.getUid()) {
                    AudioRoomManager.setMicPosition(0)

                    Log.e("123", "下麦1111111111111111111111")
                    ImSender.sendGroupMessage(
                        AudioRoomManager.getRoomSession()?.imGroupId!!,
                        MsgUtils.buildMessage(
                            MsgType.DOWN_FROM_MIC,
                            AudioRoomManager.getRoomSession()?.roomId!!,
                            UserInfoManager.currentUserInfo()?.nickname + "下麦了",
                            (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo
                        ), null
                    )

                }
                msgCallback?.onRoomMsg(it)
            }
            //邀请上麦
            .observe<MsgBean>(MsgType.INVITE_TO_MIC.value) {
                // An invitation to the current user updates the own mic status the same way as
                // BAN_MIC, with the uid also compared against meUid after the string check.
                if (it.msg!!.toUserInfo != null && it.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.getUid()) {
                    val roomSession = AudioRoomManager.getRoomSession()

                    var uid = it.msg!!.toUserInfo!!.uid
                    if (roomSession != null && uid == roomSession.meUid) {
                        (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.status = it.msg!!.toUserInfo!!.status
                        AudioRoomManager.setUserStatus(it.msg!!.toUserInfo!!.status)
                    }
                }
                msgCallback?.onRoomMsg(it)
            }
            ////禁麦解禁
            .observe<MsgBean>(MsgType.BAN_USER_MIC.value) {

                // Applies the same own-status update as BAN_MIC, keyed on meUid; the message is
                // forwarded whoever the target is.
                if (it.msg!!.toUserInfo != null) {
                    var uid = it?.msg?.toUserInfo?.uid
                    if (uid == AudioRoomManager.getRoomSession()?.meUid) {
                        //todo 设置mic 状态
                        (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.status = it.msg!!.toUserInfo!!.status
                        AudioRoomManager.setUserStatus(it.msg!!.toUserInfo!!.status)
                    }
                }
                msgCallback?.onRoomMsg(it)
            }
            ///禁言解禁
            .observe<MsgBean>(MsgType.BAN_USER_WORD.value) {
                // For the current user, a speak value of 1 shows the banned toast and any other
                // value the lifted one, then the value is saved into own info; every such message
                // is cached and forwarded, whoever the target.
                if (it.msg!!.toUserInfo != null) {
                    var uid = it?.msg?.toUserInfo?.uid
                    if (uid.toString() == UserInfoManager.getUid()) {
                        //Toast
                        if (it?.msg?.toUserInfo?.speak == 1) {
                            toast("你被禁言了")
                        } else {
                            toast("禁言解除了")
                        }

                        (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.speak = it!!.msg!!.toUserInfo!!.speak
                    }
                }
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.KICK_OUT.value) {
                // A kicked current user leaves the room through closeRoom before the toast
                // appears, and the message is still forwarded afterwards.
                if (it.msg!!.toUserInfo != null) {
                    if (UserInfoManager.getUid() == it?.msg?.toUserInfo?.uid.toString()) {
                        //todo 踢出逻辑
                        AudioRoomManager.closeRoom()
                        toast("您已被房主请出房间")
                    }
                }
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgGiftMsg>(MsgType.WINNING_MSG.value) {
                // Wins posted in the big IM group are cached only while DataConfig reports that
                // group open; wins from other chats are always cached, and all of them are
                // forwarded.
                if (it.msg!!.chatId == EnvironmentConfig.IMSDK_BIGGROUDID) {
                    if (DataConfig.isImBigGroupOpen()) {
                        addActionMsg(it)
                    }
                } else {
                    addActionMsg(it)
                }
                msgCallback?.onRoomMsg(it)
            }
            //CCM抽奖消息
            .observe<CCMLotteryMsgBean>(MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value) {
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }
            //发广场
            .observe<MsgBean>(MsgType.ROOM_COLLECT.value) {
                addActionMsg(it)
                msgCallback?.onRoomMsg(it)
            }
            //全服礼物
            .observe<MsgGiftMsg>(MsgType.FULL_SERVICE_GIFT.value) {
                msgCallback?.onRoomMsg(it)
            }
            //自己座驾
            .observe<MsgGiftMsg>(MsgType.NOBLE_SCREEN_ANIMATION.value) {
                // The message is marked and its uid is filled from the sender, but it is neither
                // cached nor forwarded here.
                val msg1 = it.msg
                msg1!!.state = 888
                msg1.uid = it.msg!!.fromUserInfo.uid
            }
            //贵族购买
            .observe<MsgGiftMsg>(MsgType.NOBLE_PAYMENT_BROADCAST.value) {
            }
            //全服红包
            .observe<RedPacketMsg>(MsgType.RED_PACKET_BOARDCAST.value){
                msgCallback?.onRoomMsg(it)
            }
            //全服小礼物
            .observe<MsgGiftMsg>(MsgType.FULL_SERVICE_SMALL_GIFT.value) {
            }
            //全服奖励
            .observe<MsgGiftMsg>(MsgType.FULL_SERVICE_REWARD.value) {
            }
            //设置麦位角色类型
            .observe<MsgBean>(MsgType.ROLE_SET.value) {
                // Role changes are forwarded only to the user whose role changed.
                if (it.msg!!.toUserInfo != null && it.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.getUid()) {
                    msgCallback?.onRoomMsg(it)
                }
            }
            //set麦位计数
            .observe<MsgBean>(MsgType.SET_MIC_COUNT_DOWN.value) {
                msgCallback?.onRoomMsg(it)
            }
            //麦位刷新
            .observe<MsgBean>(MsgType.REFRESH_MIC.value, ) {
                msgCallback?.onRoomMsg(it)
            }
            //麦位刷新
            .observe<MikeMsg>(MsgType.REFRESH_MIKE.value, ) {
                msgCallback?.onRoomMsg(it)
            }
            //帽子刷新
            .observe<HatChangeMsg>(MsgType.REFRESH_HAT.value, ) {
                msgCallback?.onRoomMsg(it)
            }
            //全服气球横幅
            .observe<BalloonBannerMsg>(MsgType.FULL_SERVICE_BALLOON_BANNER.value, ) {
                msgCallback?.onRoomMsg(it)
            }
            //气球动画
            .observe<MsgBean>(MsgType.FULL_SERVICE_BALLOON_ANIM.value, ) {
                msgCallback?.onRoomMsg(it)
            }
            //全服大奖动画
            .observe<MikeMsg>(MsgType.FULL_SERVICE_BIG_REWARD.value) {
            }
            .observe<NormalMsg>(MsgType.RAIDER_START.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.RAIDER_END.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_EGGY.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_GODDESS_BIG_REWARD.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_LUCK_GRAB.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_GODDESS_BIG_REWARD_DANMAKU.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_GODDESS_PRICE.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_GIFT.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<PkInfoMsg>(MsgType.ROOM_PK_PUNISH_START.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.ROOM_PK_END.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<PkInfoMsg>(MsgType.ROOM_PK_OVERTIME.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<PkInfoMsg>(MsgType.ROOM_PK_OVERTIME_NOTICE.value){
                // The starting uid is stored for every notice, but the notice is forwarded only
                // while the room is in a PK and the current user is the one who started it; both
                // uids go through toInt, which throws on non-numeric text.
                PkManager.setStartUid(it.pkInfo.start_uid.toInt())
                if(AudioRoomManager.getPkType()== PkType.status_in_pk&&UserInfoManager.getUid().toInt()== PkManager.getStartUid()){
                    msgCallback?.onRoomMsg(it)
                }
            }
            .observe<PkInfoMsg>(MsgType.ROOM_PK_START.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.ROOM_PK_PUNISH_END.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<PkInfoMsg>(MsgType.ROOM_PK_RANK_CHANGE.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.DIVERSION_STATE.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_IMMORTAL_SPIRIT.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_GATHER_MILK.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<NormalMsg>(MsgType.SERVERS_REFRESH_BANNER.value){
                msgCallback?.onRoomMsg(it)
            }
            .observe<MsgBean>(MsgType.HALL_PK_ENTRANCE.value){
                msgCallback?.onRoomMsg(it)
            }
    }

    /**
     * Returns the live cache list itself, not a copy.
     */
    fun getActionMsgs()=actionMsgs
    /**
     * Replaces the cache reference outright, so later addActionMsg calls trim and append on the
     * list passed in.
     */
    fun setActionMsgs(wordList: ArrayList<ActionMsgBean>) {
        actionMsgs = wordList
    }
    /**
     * Appends without trimming, so the cache can grow past the limit; each later addActionMsg then
     * removes only one entry from the front.
     */
    fun addActionMsgs(bean: ArrayList<ActionMsgBean>) {
        actionMsgs.addAll(bean)
    }
    /** A game emoji (dice, coin ...) whose result shows once its animation ran: it joins the chat. */
    fun onEmojiMsg(bean: ActionMsgBean) = addActionMsg(bean)

    fun addActionMsg(bean: ActionMsgBean) {
        // The check runs before adding, so the size settles at 151. With 151 entries the oldest is
        // removed and the new one brings it back to 151, while at 150 nothing is removed.
        if(actionMsgs.isNotEmpty()&&actionMsgs.size>maxActionMsgCount){
            actionMsgs.removeAt(0)
        }
        actionMsgs.add(bean)
    }

    /**
     * Runs onCleared directly and then drops the callback, so no message handled afterwards
     * reaches the former receiver.
     */
    fun clear(){
        onCleared()
        msgCallback=null
    }
}
