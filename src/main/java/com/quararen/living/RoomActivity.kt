package com.quararen.living

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ApplyListDialog
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.PrivilegeDialog
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.widget.AnimationFactory
import kotlinx.coroutines.Job

@NBSInstrumented
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {
    private var roomId: Long = 0

    private var countDownTimer: CountDownTimer? = null
    private lateinit var presentView: ViewGroup
    /**
     * Exposed as a plain Java field with no getter or setter.
     */
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private lateinit var hostInfo2: UserInfo
    private var redPacketBean: RedPacketBaseBean? = null
    private lateinit var kissBean: EnterRoomBean.KissBean
    private var hostInfo: JoinChatBean.HostInfoBean? = null

    /**
     * 用户个人数据model
     */
    @vm
    lateinit var userVm: UserVm
    private var openChestDialog: OpenChestDialog? = null

    @vm
    lateinit var channelVm: ChannelVm

    /**
     * viewModel
     */
    @vm
    lateinit var roomVm: RoomVm
    private var guardHeaderAdapter: GuardHeaderAdapter? = null
    private lateinit var wordListAdapter: WordListAdapter // 聊天内容列表
    private var personUserCardDialog: PersonUserCardDialog? = null

    private var roomRankDialog: RoomRankDialog? = null
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var webBottomDialog: WebBottomFragmentDialog2? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private var animationFactory: AnimationFactory? = null
    private var guardHeaders: ArrayList<UserInfo>? = null
    private lateinit var micUserInfos: List<UserInfo>
    private var coroutineJob: Job? = null
    private var lastClickTime: Long = 0

    private var bottomContainer: ViewGroup? = null
    private var heartbeatJob: Job? = null
    private var retryCount = 0
    private var count = 0

    // 未读的新消息条数
    private var chatMode = 0

    private var layoutMode = 1

    private var diversionStatus = 0
    private var countdownSeconds = 60

    private var autoScrollEnabled = true
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()

    /**
     * 输入法
     */
    private val inputDialog by lazy { InputDialog() }

    /**
     * 礼物dialog
     */
    private val giftDialog by lazy { GiftDialog() }

    /**
     * 表情dialog
     */
    private val emojiDialog by lazy { EmojiDialog() }

    /**
     * 充值
     */
    private val rechargeDialog by lazy { RechargeDialog() }

    private var inputText: String = ""

    private var firstResume = true

    /**
     * PK管理
     */
    val pkManager: RoomPkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RoomPkManager() }

    var roleType: RoleType = RoleType.type_room_visitor

    /**
     * startRaiderDialog
     */
    private val raiderStartDialog by lazy { RaiderStartDialog() }

    /**
     * 掠夺
     */
    private val raiderAwardDialog by lazy { RaiderAwardDialog() }


    /**
     * A host opens the apply list. A non-host at mic position 0 tries to take a seat according to
     * the chat mode. A non-host at any other position is asked to confirm leaving the mic.
     */
    private fun onMicButtonClick() {
        if (AudioRoomManager.isRoomHost()) {
            val applyListDialog = ApplyListDialog()
            applyListDialog.show(supportFragmentManager)
            // 隐藏提示
            val notice =
                presentView.findViewById<TextView>(R.id.station_apply_notice)
            // This hides the station notice that updateApplyNotice shows to the host in room type
            // 2.
            notice.visibility = View.GONE
        } else {
            // Chat modes 0, 2 and 3 each check a different kind of seat. When no seat of that kind
            // is free, they offer applyMic behind a confirmation dialog. Modes not listed do
            // nothing.
            if (AudioRoomManager.getMicPosition() == 0) {
                when (AudioRoomManager.getChatMode()) {
                    0 -> {
                        val hasEmptySeat =
                            presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
                                .hasEmptySeat()
                        if (hasEmptySeat) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            // 弹窗提示
                            CommonDialogBuild()
                                .d("申请上麦").a(this)
                                .a("当前麦位已满，确定申请上麦？")
                                .b("取消").c("申请上麦").a(
                                    object : CommonDialogListener {
                                        // applyMic is sent only if the dialog calls b().
                                        override fun b() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).a().show()
                        }
                    }

                    // Mode 2 checks only the first seat, not the whole row.
                    2 -> {
                        if (presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
                                .isFirstSeatEmpty
                        ) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild()
                                .d("申请上麦").a(this)
                                .a("当前贵族麦位已满，确定申请上麦？")
                                .b("取消").c("申请上麦").a(
                                    object : CommonDialogListener {
                                        override fun b() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).a().show()
                        }
                    }

                    3 -> {
                        val guestHasEmptySeat =
                            presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
                                .hasEmptyGuestSeat()
                        if (guestHasEmptySeat) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            // 弹窗提示
                            CommonDialogBuild()
                                .d("申请上麦").a(this)
                                .a("当前守护麦位已满，确定申请上麦？")
                                .b("取消").c("申请上麦").a(
                                    object : CommonDialogListener {
                                        override fun b() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).a().show()
                        }
                    }

                    // Mode 4 opens PrivilegeDialog(1) instead of requesting a seat.
                    4 -> {
                        PrivilegeDialog(1).show(supportFragmentManager)
                    }

                    else -> {}
                }

            } else {
                CommonDialogBuild()
                    .d("下麦确认").a("是否下麦")
                    .a(this).b("取消").c("确定").a(
                        object : CommonDialogListener {
                            override fun b() {
                                // this@RoomActivity is needed because a bare this inside the
                                // anonymous object is the listener.
                                roomVm.controlMic(this@RoomActivity, 0, false)
                            }
                        }
                    ).a().show()
            }
        }
    }

    private fun updateMicButtons() {
        val roomSession = AudioRoomManager.getRoomSession()

        val room = roomSession?.roomType

        // Without a room session, room is null and the non-station branches run.
        if (room == 2) {
            val goBtn = presentView.findViewById<ImageView>(R.id.station_mic_go_btn)
            val micRv = presentView.findViewById<MicForStationView>(R.id.station_mic_rv)
            // The station go button stays visible for the host even when the mic list is empty.
            // The host's icon is never switched here.
            goBtn.visibility =
                if (micRv.data.size > 0 || AudioRoomManager.isRoomHost()) View.VISIBLE else View.GONE
            if (!AudioRoomManager.isRoomHost()) {
                if (AudioRoomManager.getMicPosition() != 0) {
                    presentView.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_down_from_mic)
                } else {
                    presentView.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_up_to_mic)
                }
            }
        } else if (AudioRoomManager.getMicPosition() == 0 && !AudioRoomManager.isRoomHost()) {
            presentView.findViewById<ImageView>(R.id.mic_status).visibility = View.GONE
            presentView.findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
            // Chat modes other than 0 and 1 leave the mic_go_btn image unchanged.
            when (AudioRoomManager.getChatMode()) {
                0 -> {
                    presentView.findViewById<ImageView>(R.id.mic_go_btn)
                        .setImageResource(R.drawable.chatting_mic_up)
                }

                1 -> {
                    // This local shadows the roleType property and is read from AudioRoomManager
                    // instead.
                    val roleType = AudioRoomManager.getRoleType()
                    // For enum constants, !== gives the same result as !=.
                    if (roleType !== RoleType.type_room_visitor) {
                        presentView.findViewById<ImageView>(R.id.mic_go_btn)
                            .setImageResource(R.drawable.chatting_mic_up)
                    } else {
                        presentView.findViewById<ImageView>(R.id.mic_go_btn)
                            .setImageResource(R.drawable.chatting_mic_wait)
                    }
                }

                else -> {}
            }
        } else {
            // This branch covers the host and any user not at mic position 0. It shows the down
            // icon, the mic status and the emoji button.
            presentView.findViewById<ImageView>(R.id.mic_go_btn)
                .setImageResource(R.drawable.chatting_mic_down)
            presentView.findViewById<ImageView>(R.id.mic_status).visibility = View.VISIBLE
            presentView.findViewById<ImageView>(R.id.emoji_btn).visibility = View.VISIBLE
            if (AudioRoomManager.isMicEnable()) {
                presentView.findViewById<ImageView>(R.id.mic_status)
                    .setImageResource(R.drawable.chatting_open_mic)
            } else {
                presentView.findViewById<ImageView>(R.id.mic_status)
                    .setImageResource(R.drawable.chatting_close_mic)
            }
        }
    }


    /**
     * In room type 2, the host sees the apply notice and a manager sees the setting notice; other
     * roles see neither. Other room types always show apply_notice.
     */
    private fun updateApplyNotice() {
        val roomSession = AudioRoomManager.getRoomSession()

        val room = roomSession?.roomType

        if (room == 2) {
            if (AudioRoomManager.isRoomHost()) {
                val notice = presentView.findViewById<TextView>(R.id.station_apply_notice)
                notice.visibility = View.VISIBLE
            } else if (AudioRoomManager.isRoomManager()) {
                val notice = presentView.findViewById<TextView>(R.id.station_setting_notice)
                notice.visibility = View.VISIBLE
            }
        } else {
            val notice = presentView.findViewById<TextView>(R.id.apply_notice)
            notice.visibility = View.VISIBLE
        }
    }


    private fun updateGiftDialogMics() {

        // micUserInfos is assigned before the visibility check, so it is set even while the gift
        // dialog is hidden. hostInfo2 and kissBean are lateinit and must be assigned before the
        // dialog is visible, or updateMics throws.
        micUserInfos = presentView.findViewById<MicView>(R.id.mic_rv).micList

        // Reading giftDialog here runs its lazy initializer, so a GiftDialog is created even if it
        // has never been shown.
        if (giftDialog.isVisible) {
            giftDialog.updateMics(hostInfo2, micUserInfos, kissBean)
        }
    }

    /**
     * At the bottom of the list, this resets the unread counter and scrolls to the last item.
     * Otherwise it adds one to the counter and shows the tip. filterMessages(layoutMode) runs in
     * both cases.
     */
    private fun updateNewMessageTip() {
        if (isWordListAtBottom()) {
            presentView.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            chatMode = 0
            wordListAdapter.filterMessages(layoutMode)
            val wordList =
                presentView.findViewById<ChatLineRecyclerView>(R.id.word_list)
            wordList.scrollToPosition(wordListAdapter.itemCount - 1)
            // Both calls target the last item; the second uses offset 0.
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        } else {
            // Each call counts as exactly one new message.
            chatMode += 1
            presentView.findViewById<TextView>(R.id.new_msg_tv).visibility = View.VISIBLE
            presentView.findViewById<TextView>(R.id.new_msg_tv).text =
                if (chatMode >= 99) "99+条新消息" else "$chatMode" + "条新消息"
            wordListAdapter.filterMessages(layoutMode)
        }
    }

}
