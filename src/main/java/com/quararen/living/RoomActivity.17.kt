package com.quararen.living

import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.happy_dialog.BaseDialogFragment
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.DataConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.HotAirBalloonView
import com.quararen.gift.GiftManager
import com.quararen.gift.view.GiftAnimView
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.EmojiDialog
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkOvertimeSureDialog
import com.quararen.living.view.MicView
import com.galmeto.base.env.SvgaUrlConfig
import com.galmeto.base.widget.AnimationFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {
    private lateinit var presentView: ViewGroup
    @vm
    lateinit var roomVm: RoomVm
    private var roomId: Long = 0
    private lateinit var wordListAdapter: WordListAdapter
    private var animationFactory: AnimationFactory? = null
    private var lastClickTime: Long = 0
    private var retryCount: Int = 0
    private var countDownTimer: CountDownTimer? = null
    private var count: Int = 0
    private var chatMode: Int = 0
    private var autoScrollEnabled: Boolean = true
    private val redPacketList = ArrayList<RedPacketBean>()
    private val emojiDialog by lazy { EmojiDialog() }
    private var layoutMode: Int = 1
    private var inputText = ""


    /**
     * Dispatches one action message by bean.action. Each branch casts the bean to the subtype its
     * action is sent as, so a bean of a different class throws ClassCastException. Many branches
     * also assert msg with !! and throw when it is absent.
     */
    override fun onActionMessage(bean: ActionMsgBean) {
        when (bean.action) {
            MsgType.JOIN_CHAT.value -> {
                appendActionMsg(bean)
                handleRoomJoin(bean as MsgBean)


            }
            MsgType.RAIDER_START.value, MsgType.RAIDER_END.value -> {
            }
            MsgType.SERVERS_EGGY.value -> {
                bean as NormalMsg
                showEggyMessage(bean)
            }
            MsgType.SERVERS_GIFT.value -> {
                bean as NormalMsg
                showGiftMessage(bean)
            }
            MsgType.SERVERS_GODDESS_BIG_REWARD_DANMAKU.value -> {
                bean as NormalMsg
                showChestBarrage(bean)
            }
            MsgType.SERVERS_GODDESS_PRICE.value -> {
                bean as NormalMsg
                presentView.findViewById<DCBTextView>(R.id.tvGoddessPrice).text = bean.goddess_price
            }
            MsgType.SERVERS_GODDESS_BIG_REWARD.value -> {
                if (bean is NormalMsg) {
                    // Two animations are queued in order: type 20 with the countdown animation,
                    // then type 21 with the reward.
                    presentView.findViewById<GiftAnimView>(R.id.gift_view).enqueueSvga(
                        SVGUrlBean().apply {
                            type = 20
                            award = bean.award
                            avatar = bean.avatar
                            goddess_type = bean.goddess_type
                            nickname = bean.nickname
                            giftUrl = SvgaUrlConfig.countTimeUrl
                        }
                    )
                    presentView.findViewById<GiftAnimView>(R.id.gift_view).enqueueSvga(
                        SVGUrlBean().apply {
                            type = 21
                            award = bean.award
                            avatar = bean.avatar
                            goddess_type = bean.goddess_type
                            nickname = bean.nickname
                            award_list = bean.award_list
                            // goddess_type 1 to 4 each pick their own animation URL. Any other
                            // value leaves giftUrl at its default.
                            if (goddess_type == 1) {
                                giftUrl = SvgaUrlConfig.bigGoddessCharmUrl
                            } else if (goddess_type == 2) {
                                giftUrl = SvgaUrlConfig.bigGoddessLuckUrl
                            } else if (goddess_type == 3) {
                                giftUrl = SvgaUrlConfig.bigGoddessTalentUrl
                            } else if (goddess_type == 4) {
                                giftUrl = SvgaUrlConfig.bigGoddessGoodUrl
                            }
                        }
                    )
                }
            }
            MsgType.SERVERS_LUCK_GRAB.value -> {
                bean as NormalMsg
                showLuckGift(bean)
            }
            MsgType.LOCK_MIC.value -> {
                // roomType 2 routes seat events to dispatchMicAction and any other value to
                // dispatchMicMessage. With no session the comparison is false, so
                // dispatchMicMessage is used.
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }
            }
            MsgType.BAN_MIC.value -> {
                if ((bean as MsgBean).msg!!.toUserInfo != null
                    && bean.msg!!.toUserInfo!!.uid == AudioRoomManager.roomSession?.meUid
                ) {
                    //当前用户被禁麦
                    updateMicButtons()
                }
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }

            }
            MsgType.CLEAR_MIKE.value -> {
                handleActionMsg(bean)
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }

            }
            MsgType.MIC_CTRL.value -> {
                handleActionMsg(bean)
                updateMicButtons()
            }
            MsgType.UP_TO_MIC.value -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }
                // The uid is compared as text with UserInfoManager.uid. Only in charm rooms
                // (charmType 1) does joining a seat record micPosition from the sender's type and
                // refetch seat info.
                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        AudioRoomManager.micPosition = bean.msg!!.fromUserInfo.type
                        roomVm.fetchPitMikeInfo()
                    }
                    updateMicButtons()
                }

            }
            MsgType.DOWN_FROM_MIC.value -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }
                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid)
                    updateMicButtons()
            }

            MsgType.TEXT_MSG.value -> {//聊天消息
                appendActionMsg(bean)
            }
            MsgType.LEVEL_CHAT.value -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }

                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                    // The own seat type is read before micPosition is reset. When it is non-zero,
                    // that seat's mic is switched off.
                    val type = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.type
                    AudioRoomManager.micPosition = 0
                    Log.e("123", "下麦555555555555555555555555555")
                    updateMicButtons()
                    if (type != 0) {
                        roomVm.controlMic(this, type, false)
                    }
                } else {
                    // When someone else leaves, the event goes through the same handler as a join.
                    handleRoomJoin(bean)
                }
                val uid = bean.msg!!.fromUserInfo.uid
            }

            MsgType.RED_PACKET_MSG.value -> {
                appendActionMsg(bean)
                bean as RedPacketMsg

                // Sender details are copied into the packet before it is stored. A null collection
                // throws here.
                bean.collection!!.face = bean.msg!!.fromUserInfo.avatar
                bean.collection!!.nickname = bean.msg!!.fromUserInfo.nickname
                bean.collection!!.user_id = bean.msg!!.fromUserInfo.uid.toString()
                redPacketList.add(bean.collection!!)
                // The label shows the number of stored packets, e.g. 3 shows "3个".
                presentView.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                    View.VISIBLE
                presentView.findViewById<TextView>(R.id.red_packet_num_tv).text =
                    redPacketList.size.toString() + "个"
                if (autoScrollEnabled) {
                    // The countdown always follows the oldest packet, because new packets are
                    // appended. expired_at is in seconds and is converted to ms against the
                    // current time. For example, expired_at 1_700_000_060 at now 1_700_000_000_000
                    // gives 60_000 ms.
                    startRedPacketCountdown(redPacketList.get(0).expired_at * 1000 - System.currentTimeMillis())
                }
            }

            MsgType.RED_PACKET_BOARDCAST.value -> {
                showRedPacketMsg(bean as RedPacketMsg)
            }

            MsgType.SPECIAL_MSG.value -> {
                // Only this exact content string counts as a new guard. retryCount is the running
                // count of guard messages. The label shows "守护主播" while is_guard is -1, otherwise
                // "N人守护".
                if ((bean as MsgBean).msg!!.content == "守护了主播，Ta将获得守护的专属勋章和礼物") {
                    retryCount++
                    presentView.findViewById<TextView>(R.id.guard_anchor_tv).text =
                        if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo?.is_guard == -1) "守护主播" else "${retryCount}人守护"
                }
                appendActionMsg(bean)
            }

            MsgType.HAT_SWITCH.value -> {
                roomVm.updateRoomInfo()
            }
            MsgType.UPDATE_CHAT_INFO.value -> {
                roomVm.updateRoomInfo()
            }
            MsgType.ROLE_SET.value -> {
                roomVm.updateMyInfo()
            }

            MsgType.CLEAR_CHAT.value -> {
                // Clear first so the clear notice itself stays in the list.
                wordListAdapter.clearMessages()
                appendActionMsg(bean)
            }
            MsgType.OPEN_CHAT.value,
            MsgType.BAN_USER_WORD.value, MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value
            -> {
                appendActionMsg(bean)
            }
            MsgType.CLOSE_CHAT.value -> {
                appendActionMsg(bean)
                // Dismiss only when the input dialog's Dialog exists and is showing.
                if (createInputDialog().dialog != null && createInputDialog().dialog!!.isShowing) {
                    createInputDialog().dismiss()
                }
            }
            MsgType.DELETE_GROUP.value -> {
                if (AudioRoomManager.roomSession == null) {
                    // Without a session there is nothing to show a dialog for, so the user gets a
                    // toast and the room closes.
                    ToastUtil.showToast(this, "房间已关闭")
                    finish()
                } else {
                    // The host icon falls back to "" when the join info or host info is missing.
                    RoomClosedDialog((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean?.host_info?.icon ?: "").show(
                        supportFragmentManager
                    )
                }
            }

            MsgType.APPLY_MIC.value -> {
                updateApplyNotice()

            }
            MsgType.APPLY_MIC_AGREE.value -> {
                if ((bean as MsgBean).msg!!.toUserInfo != null) {
                    if (bean.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.uid) {
                        updateMicButtons()
                    }
                    // Once there is a target, the agreement is always sent to dispatchMicMessage,
                    // whatever the roomType.
                    dispatchMicMessage(bean)
                }

            }

            MsgType.EMOJI.value -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                    handleActionMsg(bean)
                }

                //只有这几个表情在延时后再处理
                if (!(bean as EmojiItemMsg).emojiBean!!.let {
                        it.emoji_group_id == 1 && (it.emoji_id == 1 || it.emoji_id == 35)
                    } &&
                    !bean.emojiBean!!.let { it.emoji_group_id == 4 && (it.emoji_id == 77 || it.emoji_id == 75) } &&
                    !bean.emojiBean!!.let {
                        it.emoji_group_id == 4 && it.emoji_id == 89
                    }) {
                    return
                }
                // After 2000 ms the emoji goes to channelVm and handleActionMsg. When roomType is
                // not 2, handleActionMsg has already run once above, so these emojis are handled
                // twice.
                Handler().postDelayed({
                    channelVm.onEmojiMsg(bean)
                    handleActionMsg(bean)
                }, 2000)


            }

            MsgType.REMOVE_MIC.value, MsgType.INVITE_TO_MIC.value -> {
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }
                updateMicButtons()
            }
            MsgType.BAN_USER_MIC.value -> {
                dispatchMicMessage(bean)
                if ((bean as MsgBean).msg!!.toUserInfo != null && bean.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.uid) {
                    // The user's own buttons are refreshed only when userType is not 0.
                    if (AudioRoomManager.roomSession?.userType != 0) {
                        updateMicButtons()
                    }
                }


            }
            MsgType.KICK_OUT.value -> {
                bean as MsgBean
                // The kicked user sees the reason in a long toast and leaves the room. The toast
                // asserts toUserInfo.msg with !!.
                if (bean.msg!!.toUserInfo != null && UserInfoManager.uid == bean.msg!!.toUserInfo?.uid.toString()
                ) {
                    ToastUtil.showLongToast(this, bean.msg!!.toUserInfo?.msg!!)
                    finish()
                } else {
                    // For other users the event is forwarded when type is not 0. A null toUserInfo
                    // also makes this true, so it is forwarded too.
                    if (bean.msg!!.toUserInfo?.type != 0) {
                        if (AudioRoomManager.roomSession?.roomType == 2) {
                            dispatchMicAction(bean)
                        } else {
                            dispatchMicMessage(bean)
                        }

                    }
                }
            }


            MsgType.GIFT_MANY_PEOPLE.value -> {
                bean as ManyPGiftMsg
                bean.toUsers!!.let {
                    // A single recipient goes through sendGiftToUser and several through
                    // sendGiftToUsers. An empty list sends nothing, and a null toUsers throws.
                    if (it.size == 1) {
                        sendGiftToUser(
                            bean,
                            bean.giftBean!!,
                            bean.msg!!.fromUserInfo,
                            UserInfo().apply {
                                it[0].let { t ->
                                    avatar = t.avatar
                                    nickname = t.nickname
                                    uid = t.uid
                                }
                            }
                        )
                    }
                    if (it.size > 1) {
                        val list = arrayListOf<UserInfo>()
                        it.forEach { t ->
                            list.add(UserInfo().apply {
                                avatar = t.avatar
                                nickname = t.nickname
                                uid = t.uid
                            })
                        }
                        sendGiftToUsers(
                            bean,
                            bean.giftBean!!,
                            bean.msg!!.fromUserInfo,
                            list
                        )
                    }


                }

            }
            MsgType.GIFT_CHEST.value -> {
                bean as MsgGiftMsg
                // The chest gift is skipped when there is no target user or no giftBean.
                if (bean.msg!!.toUserInfo != null) {
                    val toUser = bean.msg!!.toUserInfo!!.uid
                    bean.giftBean?.let { it1 ->
                        sendGiftToUser(
                            bean,
                            it1,
                            bean.msg!!.fromUserInfo,
                            bean.msg!!.toUserInfo
                        )
                    }
                }
            }


            MsgType.WINNING_MSG.value -> {
                // Winning messages from the big group are shown only when DataConfig allows all of
                // them. Messages from other chats are always shown.
                if (
                    (bean as MsgGiftMsg).msg!!.chatId != com.quararen.base.config.EnvironmentConfig.getInstance()
                        .appConfig
                        .imBigGroupID || DataConfig.isShowAllWinningMsg()
                ) {
                    appendActionMsg(bean)
                }
                // Only prizes priced at or above egg_floating_screen_cost get the top banner.
                if (bean.giftBean.price >= com.quararen.base.config.EnvironmentConfig.getInstance()
                        .appConfig.egg_floating_screen_cost
                ) {
                    GiftManager.getInstance().showTopNotify(
                        TopNotifyBean(
                            "恭喜<font color='#ff9600'> ${bean.msg!!.fromUserInfo.nickname} </font>在砸蛋活动中砸出<font color='#ff9600'> ${bean.giftBean.name}!!! </font>",
                            R.drawable.chatting_room_bg_egg
                        )
                    )
                }
            }
            MsgType.NOBLE_PAYMENT_BROADCAST.value -> {
                GiftManager.getInstance().showTopNotify(TopNotifyBean((bean as MsgBean).msg!!.content, R.drawable.living_bg_top_notify_noble).apply {
                    type = -1
                })

            }

            MsgType.ROOM_COLLECT.value -> {
                appendActionMsg(bean)
            }
            MsgType.FULL_SERVICE_GIFT.value -> {
                showFullServiceGift(bean as MsgGiftMsg)
            }
            MsgType.SET_MIC_COUNT_DOWN.value -> {
                roomVm.updateMicCountDown()
            }

            // Mike snapshots carry a serial_number. Only a snapshot newer than the last one
            // applied may replace the seat layout, so late or replayed messages cannot roll it
            // back.
            MsgType.REFRESH_MIKE.value -> {//刷新上麦信息
                (bean as MikeMsg).mikeBean?.let {
                    //忽略过期的麦位消息
                    if (it.serial_number <= roomId) {
                        return
                    }
                    roomId = it.serial_number
                    // refreshMikeData runs on a GlobalScope coroutine and is not awaited. The
                    // MicView refresh below does not wait for it to finish.
                    GlobalScope.launch {
                        refreshMikeData(bean)
                    }
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        presentView.findViewById<MicView>(R.id.mic_rv).refreshCharmMike(bean)
                    } else {
                        presentView.findViewById<MicView>(R.id.mic_rv).refreshMike(bean)
                    }
                }
            }
            MsgType.FULL_SERVICE_BALLOON_BANNER.value -> {
            }
            MsgType.FULL_SERVICE_BALLOON_ANIM.value -> {
                // In the content, "xxx" is replaced by the room name and "*" by the gift count.
                // For example, "xxx got *" becomes "Room1 got 10".
                presentView.findViewById<HotAirBalloonView>(R.id.balloon_view).play(
                    (bean as MsgBean).msg!!.content.replace(
                        "xxx", bean.msg!!.roomInfo.roomName
                    ).replace("*", bean.msg!!.roomInfo.giftNum)
                )
            }
            //PK信息
            MsgType.ROOM_PK_PUNISH_START.value -> {
                bean as PkInfoMsg
                // A punish start that arrives after the activity is destroyed is ignored.
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    pkManager.startPunish(this, bean.pkInfo)
                    syncPkTime()
                }
            }
            MsgType.ROOM_PK_END.value -> {
                pkManager.endPk()
            }
            MsgType.ROOM_PK_OVERTIME.value -> {

                presentView.findViewById<MicView>(R.id.mic_rv).startPkOvertime(
                    (bean as PkInfoMsg).pkInfo.pk_time_rest.toLong() * 1000
                )
            }
            MsgType.ROOM_PK_OVERTIME_NOTICE.value -> {

                PkOvertimeSureDialog().setDefaultListener(object :
                    BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {

                        roomVm.addPkTime()
                    }
                }).showByAllowingStateLoss(supportFragmentManager)


            }
            MsgType.ROOM_PK_START.value -> {
                pkManager.startPk((bean as PkInfoMsg).pkInfo)
                syncPkTime()
            }
            MsgType.ROOM_PK_PUNISH_END.value -> {
                pkManager.endPunish()
            }
            MsgType.ROOM_PK_RANK_CHANGE.value -> {
                //忽略过期的排名消息
                if ((bean as PkInfoMsg).pkInfo.serial_number <= lastClickTime) {
                    return
                }
                lastClickTime = bean.pkInfo.serial_number
                pkManager.updateRank(bean.pkInfo)
            }
            MsgType.REFRESH_HAT.value -> {
                presentView.findViewById<MicView>(R.id.mic_rv).refreshHat(bean as HatChangeMsg)
            }
            MsgType.SERVERS_GATHER_MILK.value -> {
                if ((bean as NormalMsg).animation.isNullOrEmpty()) {
                    showMilkTeaCoupon(bean)
                } else {

                    // The coupon notice is always shown. The animation plays only when the
                    // message's room_id matches the current room.
                    if (!TextUtils.equals(
                            bean.room_id,
                            AudioRoomManager.roomSession?.roomId
                        )
                    ) {
                        showMilkTeaCoupon(bean)
                    } else {
                        GiftManager.getInstance().playAnimation(bean.animation)
                        showMilkTeaCoupon(bean)
                    }


                }

            }

            MsgType.SERVERS_REFRESH_BANNER.value -> {
                roomVm.getRoomBanner()
            }
            MsgType.SERVERS_IMMORTAL_SPIRIT.value -> {
                // For another room only the message is shown.
                if (!TextUtils.equals(
                        (bean as NormalMsg).room_id,
                        AudioRoomManager.roomSession?.roomId
                    )
                ) {
                    showImmortalSpiritMsg(bean)
                } else {//播放动画，播发消息
                    if (bean.animation.isNullOrEmpty()) {
                        if (!bean.url.isNullOrEmpty()) {
                            val webTransportModel = WebTransportModel().apply {
                                url = bean.url
                                title = "仙气飘飘"
                                agentId = AudioRoomManager.roomSession?.hostUid
                                room_id = AudioRoomManager.roomSession?.roomId
                            }
                            // A non-empty URL with size 2 opens the centered web dialog. Anything
                            // else opens the regular one.
                            if (webTransportModel.url.length > 0 && bean.size == 2) {

                                showWebCenterDialog(
                                    webTransportModel
                                )

                            } else {
                                showWebDialog(webTransportModel)


                            }

                        }
                    } else {
                        GiftManager.getInstance().playAnimation(bean.animation)
                        showImmortalSpiritMsg(bean)
                        // onImmortalSpiritAnimEnd runs 6000 ms after the animation starts.
                        Handler().postDelayed({
                            onImmortalSpiritAnimEnd(bean)
                        }, 6000)

                    }

                }

            }
            MsgType.HALL_PK_ENTRANCE.value -> {
                showHallPkEntrance((bean as MsgBean).msg!!.roomPkInfo)
            }

        }
    }

}
