/*
 * Runs one voice-chat room screen. The room layout is inflated once into mPresent, and every later
 * update looks its views up there. Rooms with roomType 2 use the station layout (MicForStationView
 * and the station_* views); all other rooms use the ordinary layout (MicView and the plain ids).
 * Data arrives on two paths: the RoomVm and ChannelVm LiveData observed in observeLiveData, and IM
 * action messages delivered to onRoomMsg. onRoomMsg routes each message by action type to the seat
 * updaters, the chat list, the barrage lines, the PK views or a dialog. Shared room state
 * (session, seat position, chat mode, role) lives in AudioRoomManager, so most methods read it
 * instead of local fields.
 */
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
import com.quararen.base.been.room.RoomPkInfoBean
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
import android.view.animation.TranslateAnimation
import androidx.lifecycle.lifecycleScope
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.RoomListManager
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.config.DataConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.ut.TimeUtil
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.galmeto.base.dialog.GoddessRewardDialog
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fenrinor.asbroom.RoomFollowPath
import com.fenrinor.asbroom.RoomSession
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.gift.GiftManager
import com.quararen.gift.view.GiftAnimView
import com.quararen.json.JsonUtil
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.dialog.InputDialog
import com.quararen.living.music.MusicManager
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.widget.VoiceGiftShowView
import com.tencent.imsdk.v2.V2TIMCallback
import android.util.Log
import androidx.lifecycle.Observer
import com.fenrinor.asbroom.PkType
import com.quararen.base.been.BannerBean
import com.galmeto.base.bean.WebTransportModel
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.toast.ToastUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.living.dialog.LiveFinishDialog
import com.quararen.living.pk.PkManager
import com.quararen.living.view.BaseMicView
import com.quararen.living.view.TextBannerView
import com.galmeto.base.PushListener
import com.galmeto.base.PushUserListener
import com.galmeto.base.PushUserManage
import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.numberFormat
import java.util.ArrayList
import kotlin.collections.listOf
import kotlin.LazyThreadSafetyMode
import android.app.Activity
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.imuxuan.floatingview.FloatingView
import com.quararen.base.been.BaseBean
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.living.callback.RoomDialogManager
import com.quararen.living.dialog.RedPacketDialog
import com.quararen.living.dialog.RedPacketListDialog
import com.quararen.living.view.ChatHtmlGameView
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageButton
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.quararen.base.config.guardRankType
import com.quararen.base.config.roomRankType
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.weigdt.WaveView
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.banner.OnBannerListener
import com.quararen.c2cmsg.MsgChatListDialog
import com.quararen.living.dialog.RoomNoticePopupWindow
import com.quararen.living.dialog.ShareFragmentDialog
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.H5GameBean
import java.io.File
import org.libpag.PAGFile
import org.libpag.PAGView
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.base.TipHelper
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.base.weigdt.itemDecoration.ShadeItemDecoration
import com.quararen.emoji.EmojiDialog
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.dialog.MusicDialog
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.IgiftView
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.utils.StringUtil
import org.jetbrains.anko.backgroundResource
import com.quararen.base.been.FollowBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.living.callback.MicNumberManager
import com.galmeto.base.utils.Utility
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.view.MyMarqueeTextView
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.quararen.living.dialog.GoldEggNewDialog
import android.os.Handler
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.weigdt.HotAirBalloonView
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.pk.PkOvertimeSureDialog
import com.galmeto.base.env.SvgaUrlConfig
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog
import com.quararen.base.weigdt.NobleEntryEffectsView
import com.quararen.living.dialog.OperateMusicDialog
import com.quararen.base.commonbz.ReportDialog
import com.quararen.living.dialog.MicOperateDialog
import com.quararen.living.dialog.PasswordDialog
import com.galmeto.base.dialog.CommDialog
import android.text.Spannable
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.im.been.C2CMsg
import com.quararen.living.dialog.RechargeDialog
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment
import org.json.JSONObject

/**
 * The activity registers itself as the listener for chat rows, seat taps, private IM messages,
 * user cards, the music icon, IM reconnects and room messages, so all of those callbacks land on
 * methods of this class. releaseResources undoes the LiveRoomListenerManager and ImConnectManager
 * registrations and calls detach.
 */
@NBSInstrumented
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {
    /**
     * Despite its name, this holds the serial number of the last REFRESH_MIKE snapshot that was
     * applied. onRoomMsg drops any snapshot whose serial number is not greater, so an older
     * snapshot arriving late cannot overwrite newer seat charm. It starts at 0.
     */
    private var roomId: Long = 0

    /**
     * Countdown for the red packet at the head of redPacketList. startRedPacketCountdown cancels
     * the previous timer before it creates a new one, so at most one of these runs at a time.
     * Switching rooms, closing the room, an empty packet list and releaseResources all cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Counts down the first-charge offer from enterRoomLiveData and hides iv_first_charge when it
     * finishes. It is cancelled before a new payload replaces it, and again in releaseResources.
     */
    private var firstChargeTimer: CountDownTimer? = null
    /**
     * Root of the inflated activity_room layout, handed to the base class through
     * getMRoomContentView. Every view lookup in this class goes through it, so anything that reads
     * it before initViewData has inflated it throws.
     */
    private lateinit var mPresent: ViewGroup
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    /**
     * The word list's layout manager. Wherever the list jumps to its newest row, a
     * scrollToPositionWithOffset on this manager is paired with a plain scrollToPosition on the
     * view.
     */
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    /**
     * Host profile from houseOwnerInfoLiveData, stored by applyUserInfo. The gift dialog, the
     * share dialog and the user-card gift path receive it as it stands, which is still null before
     * the first delivery.
     */
    private var hostInfo2: UserInfo? = null
    /**
     * Last base bean from redPacketBaseLiveData. Both send-red-packet buttons and the
     * single-packet dialog pass it to the send page as the "data" parcelable.
     */
    private var redPacketBean: RedPacketBaseBean? = null
    /**
     * Taken from each enterRoomLiveData payload. It goes to the gift dialog together with
     * hostInfo2 and micUserInfos.
     */
    private var kissBean: EnterRoomBean.KissBean? = null
    /**
     * Host info of the joined room. handleRoomJoin adds its online_int to the live count of online
     * ids when it computes the viewer number.
     */
    private var hostInfo: JoinChatBean.HostInfoBean? = null

    /**
     * 用户个人数据model
     */
    @vm
    lateinit var userVm: UserVm
    /**
     * The most recent chest-result dialog. Each onOpenChest result replaces it after its
     * four-second wait.
     */
    private var openChestDialog: OpenChestDialog? = null

    @vm
    lateinit var channelVm: ChannelVm

    /**
     * viewModel
     */
    @vm
    lateinit var roomVm: RoomVm
    /**
     * Adapter over guardHeaders. updateRoomInfo rewrites that list in place and then notifies this
     * adapter.
     */
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private lateinit var wordListAdapter: WordListAdapter // 聊天内容列表
    /**
     * Rebuilt on every showUserCard call, so after the first card it refers to the most recently
     * shown card dialog.
     */
    private lateinit var personUserCardDialog: PersonUserCardDialog

    private var roomRankDialog: RoomRankDialog? = null
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var webBottomDialog: WebBottomFragmentDialog2? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private var animationFactory: AnimationFactory? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>

    /**
     * Seat users last known, passed to the gift dialog as possible receivers. dispatchMicList sets
     * it from the server list. dispatchMicMessage and updateGiftDialogMics reload it from
     * MicView's own list after local seat edits.
     */
    private var micUserInfos: List<UserInfo>? = null
    /**
     * Job of the live-time ticker started by startRoomTimer. That method cancels the old job
     * before launching a new one.
     */
    private var coroutineJob: Job? = null
    /**
     * Despite its name, this holds the serial number of the last ROOM_PK_RANK_CHANGE message
     * applied. A rank message whose serial number is not above it is dropped, so rank updates only
     * move forward.
     */
    private var lastClickTime: Long = 0

    /**
     * The parent the base class passed to getCoverLayout. showLoading shows or hides it as the
     * loading cover.
     */
    private var bottomContainer: ViewGroup? = null
    /**
     * Handle of the heartbeat loop. It is kept so that a second startHeartbeat cancels the first
     * loop instead of running two.
     */
    private var heartbeatJob: Job? = null
    /**
     * Despite its name, this holds the guard count. updateRoomInfo loads it from
     * host_info.guard_num, and each guard SPECIAL_MSG adds one before guard_anchor_tv is
     * rewritten.
     */
    private var retryCount = 0
    /**
     * Adapter position the reader must reach before the new-message hint hides. isWordListAtBottom
     * sets it to the last row the first time it finds the list away from the bottom. That check
     * and the scroll listener both reset it to 0.
     */
    private var count = 0

    // 未读的新消息条数
    private var chatMode = 0

    /**
     * Filter mode passed to wordListAdapter.filterMessages each time a chat row is appended. This
     * class only reads it, so it stays 1.
     */
    private var layoutMode = 1

    /**
     * Local copy of the order-taking switch: 1 while taking orders, 0 when not, and -1 when the
     * server hides the entry. The iv_diversion tap reads it to choose the value to send.
     * diversionSwitchLiveData and DIVERSION_STATE private messages update it.
     */
    private var diversionStatus = 0
    /**
     * Loaded from host_info.stay_time in updateRoomInfo.
     */
    private var countdownSeconds = 60

    /**
     * True while no red packet countdown runs. startRedPacketCountdown clears it, and it is set
     * again once the packet list is empty. RED_PACKET_MSG starts a countdown only while it is
     * true, so a newly arrived packet does not restart the timer of the packet already counting
     * down.
     */
    private var autoScrollEnabled = true
    /**
     * Red packets in arrival order. Index 0 is the packet being counted down, and
     * red_packet_num_tv shows the list size. Expired packets are dropped from the head.
     */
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

    /**
     * Starts as the optional "userId" extra, the user being followed into the room. bindHostInfo
     * binds the host seat when this matches the host uid, and updateMicList hands it to
     * MicView.followUserId. Both clear it afterwards, so it takes effect once.
     */
    private var inputText: String = ""

    /**
     * True until the first onResume has run, so the PK team info is refetched only when the screen
     * comes back and not when it first opens.
     */
    private var firstResume = true

    /**
     * PK管理
     */
    val pkManager: PkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }

    /**
     * Returned by getRoleType to the base class. It is not reassigned in this class, so it keeps
     * the visitor value.
     */
    private var roleType:RoleType = RoleType.type_room_visitor

    /**
     * startRaiderDialog
     */
    private val raiderStartDialog by lazy { RaiderStartDialogFragment() }

    /**
     * 掠夺
     */
    private val raiderAwardDialog by lazy { RaiderAwardDialogFragment() }

    /**
     * Handles the station-room (roomType 2) mic button. The host gets the applicant list. Anyone
     * else either takes a seat at once, applies after a confirmation, or sees the privilege
     * dialog, depending on the chat mode that updateChatMode stored in AudioRoomManager.
     */
    private fun onMicButtonClick() {
        // Opening the list counts as having seen the new applications, so the host's
        // station_apply_notice is hidden here.
        if (AudioRoomManager.isRoomHost()) {
            val applyListDialog = ApplyListDialog()
            applyListDialog.show(supportFragmentManager)
            // 隐藏提示
            val notice =
                mPresent.findViewById<TextView>(R.id.station_apply_notice)
            notice.visibility = View.GONE
        } else {
            // A mic position of 0 means the user holds no seat. Any other value means the user is
            // seated and leads to the leave-seat confirmation in the else branch.
            if (AudioRoomManager.getMicPosition() == 0) {
                when (AudioRoomManager.getChatMode()) {
                    // Mode 0 (guard or manager who is also noble): any free seat lets the user
                    // take one at once through controlMic with -1 instead of a seat number. Only a
                    // full row falls back to an application, and only after the dialog's confirm.
                    0 -> {
                        val hasEmptySeat =
                            mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                                .hasEmptySeat()
                        if (hasEmptySeat) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            // 弹窗提示
                            CommonDialogBuild()
                                .setTitle("申请上麦").setContext(this)
                                .setContent("当前麦位已满，确定申请上麦？")
                                .setCancelText("取消").setConfirmText("申请上麦").setListener(
                                    object : CommonDialogListener {
                                        // applyMic is sent only if the dialog calls onConfirm().
                                        override fun onConfirm() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).build().show()
                        }
                    }

                    // Mode 2 (non-guard noble) only looks at the first seat: isFirstSeatEmpty
                    // decides between taking a seat and applying.
                    2 -> {
                        if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                                .isFirstSeatEmpty
                        ) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild()
                                .setTitle("申请上麦").setContext(this)
                                .setContent("当前贵族麦位已满，确定申请上麦？")
                                .setCancelText("取消").setConfirmText("申请上麦").setListener(
                                    object : CommonDialogListener {
                                        override fun onConfirm() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).build().show()
                        }
                    }

                    // Mode 3 (guard or manager without noble status) only looks at guest seats
                    // through hasEmptyGuestSeat.
                    3 -> {
                        val guestHasEmptySeat =
                            mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                                .hasEmptyGuestSeat()
                        if (guestHasEmptySeat) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            // 弹窗提示
                            CommonDialogBuild()
                                .setTitle("申请上麦").setContext(this)
                                .setContent("当前守护麦位已满，确定申请上麦？")
                                .setCancelText("取消").setConfirmText("申请上麦").setListener(
                                    object : CommonDialogListener {
                                        override fun onConfirm() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).build().show()
                        }
                    }

                    // Mode 4 is given to users who are neither guard, room manager nor noble. They
                    // cannot ask for a seat here and get PrivilegeDialog(1) instead.
                    4 -> {
                        PrivilegeDialog(1).show(supportFragmentManager)
                    }

                    else -> {}
                }

            } else {
                // The user is already seated. After confirmation, controlMic is sent with seat 0
                // and false.
                CommonDialogBuild()
                    .setTitle("下麦确认").setContent("是否下麦")
                    .setContext(this).setCancelText("取消").setConfirmText("确定").setListener(
                        object : CommonDialogListener {
                            override fun onConfirm() {
                                roomVm.controlMic(this@RoomActivity, 0, false)
                            }
                        }
                    ).build().show()
            }
        }
    }

    /**
     * Redraws the mic controls from AudioRoomManager state. Station rooms only change
     * station_mic_go_btn. Other rooms switch the go-button image and show mic_status and emoji_btn
     * only to seated users or the host. Call it after any seat, role or mode change, as the
     * onRoomMsg handlers do.
     */
    private fun updateMicButtons() {
        val roomSession = AudioRoomManager.getRoomSession()

        val room = roomSession?.roomType

        // With no session, roomType is null rather than 2, so the ordinary-room branches run.
        if (room == 2) {
            val goBtn = mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
            val micRv = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
            // The station go button shows once the seat list has at least one entry, or when the
            // viewer is the host. The host's image is left as updateRoomInfo set it.
            goBtn.visibility =
                if (micRv.data.size > 0 || AudioRoomManager.isRoomHost()) View.VISIBLE else View.GONE
            if (!AudioRoomManager.isRoomHost()) {
                if (AudioRoomManager.getMicPosition() != 0) {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_down_from_mic)
                } else {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_up_to_mic)
                }
            }
        } else if (AudioRoomManager.getMicPosition() == 0 && !AudioRoomManager.isRoomHost()) {
            mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
            when (AudioRoomManager.getChatMode()) {
                0 -> {
                    mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                        .setImageResource(R.drawable.chatting_mic_up)
                }

                // Mode 1 is invite-only: visitors see the waiting image and every other role sees
                // the join image. Modes other than 0 and 1 leave the image as it was.
                1 -> {
                    val roleType = AudioRoomManager.getRoleType()
                    if (roleType !== RoleType.type_room_visitor) {
                        mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                            .setImageResource(R.drawable.chatting_mic_up)
                    } else {
                        mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                            .setImageResource(R.drawable.chatting_mic_wait)
                    }
                }

                else -> {}
            }
        } else {
            // Seated users and the host: the go button turns into "leave", and mic_status shows
            // whether the local microphone is enabled.
            mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                .setImageResource(R.drawable.chatting_mic_down)
            mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.VISIBLE
            mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.VISIBLE
            if (AudioRoomManager.isMicEnable()) {
                mPresent.findViewById<ImageView>(R.id.mic_status)
                    .setImageResource(R.drawable.chatting_open_mic)
            } else {
                mPresent.findViewById<ImageView>(R.id.mic_status)
                    .setImageResource(R.drawable.chatting_close_mic)
            }
        }
    }

    /**
     * Called on APPLY_MIC messages. In station rooms the host sees station_apply_notice and a room
     * manager sees station_setting_notice; other roles see nothing. Other rooms show apply_notice
     * for every role.
     */
    private fun updateApplyNotice() {
        val roomSession = AudioRoomManager.getRoomSession()

        val room = roomSession?.roomType

        if (room == 2) {
            if (AudioRoomManager.isRoomHost()) {
                val notice = mPresent.findViewById<TextView>(R.id.station_apply_notice)
                notice.visibility = View.VISIBLE
            } else if (AudioRoomManager.isRoomManager()) {
                val notice = mPresent.findViewById<TextView>(R.id.station_setting_notice)
                notice.visibility = View.VISIBLE
            }
        } else {
            val notice = mPresent.findViewById<TextView>(R.id.apply_notice)
            notice.visibility = View.VISIBLE
        }
    }

    private fun updateGiftDialogMics() {

        // micUserInfos is assigned before the visibility check, so it is set even while the gift
        // dialog is hidden. hostInfo2 and kissBean are passed on even while still null.
        micUserInfos = mPresent.findViewById<MicView>(R.id.mic_rv).micList

        // The dialog is only updated while it is visible. When hidden, it picks up the fresh
        // micUserInfos through setData the next time send_gift_btn opens it.
        if (giftDialog.isVisible) {
            giftDialog.updateMics(hostInfo2, micUserInfos, kissBean)
        }
    }

    /**
     * Runs after each appended chat row. At the bottom, it clears the unread counter and jumps to
     * the newest row. Otherwise it counts the row as unread and shows the hint with the count.
     * Both branches reapply the layoutMode filter.
     */
    private fun updateNewMessageTip() {
        if (isWordListAtBottom()) {
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            chatMode = 0
            wordListAdapter.filterMessages(layoutMode)
            val wordList =
                mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            // Both calls target the last row. scrollToPositionWithOffset with an offset of 0
            // aligns that row's top with the list's top edge.
            wordList.scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        } else {
            // chatMode doubles as the unread counter here. It is reset by reaching the bottom and
            // by the scroll listener.
            chatMode += 1
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.new_msg_tv).text =
                if (chatMode >= 99) "99+条新消息" else "$chatMode" + "条新消息"
            wordListAdapter.filterMessages(layoutMode)
        }
    }

    private var heartbeatTime = 0

    /**
     * The base class asks for the loading cover. Its parent is kept as bottomContainer so that
     * showLoading can show or hide the whole cover later.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? {
        bottomContainer = parent
        return View.inflate(this, R.layout.chatting_loading_view, null)
    }

    /**
     * The base class places this root in the room page, so mPresent must already be inflated when
     * it is called.
     */
    override fun getMRoomContentView(): ViewGroup {
        return mPresent
    }

    /**
     * Slides the identity-verification tip in after a one-second pause. bindRoomInfo calls it when
     * the user's certification is 1 and identify_status is not 2.
     */
    private fun showAttestationTip(){
        lifecycleScope.launch {
            // The coroutine runs on lifecycleScope, so leaving the screen during the pause cancels
            // it before any view is touched.
            delay(1000)
            withContext(Dispatchers.Main) {
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).visibility = View.VISIBLE
                val width = mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredWidth
                // The tip starts one tip-width to the left of its place and ends 5dp to the right
                // of it. With the overshoot interpolator over 1000ms it runs past that end point
                // and settles back.
                val translateAnim = TranslateAnimation(-width.toFloat(), DensityUtil.dp2px(5f).toFloat(), 0f, 0f)
                translateAnim.duration = 1000
                translateAnim.setInterpolator(
                    this@RoomActivity,
                    android.R.anim.overshoot_interpolator
                )
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
                    .startAnimation(translateAnim)
            }
        }
    }

    /**
     * Delegates to the detach that C2CimMsgListener supplies, named through the qualified super
     * call. releaseResources reaches it through this override.
     */
    override fun detach() {
        super<C2CimMsgListener>.detach()
    }

    /**
     * The activity finishes first, then releaseResources cancels the timers, clears both view
     * models and drops the listeners. Every exit that goes through finish, such as a kick-out,
     * runs this cleanup.
     */
    override fun finish() {
        super.finish()
        releaseResources()
    }

    /**
     * Reports the role held in roleType, which is the visitor default.
     */
    override fun getRoleType(): RoleType {
        return roleType
    }

    /**
     * The base class pages through the rooms held by RoomListManager.
     */
    override fun getRoomSessions(): MutableList<ChatRoomInfo> {
        return RoomListManager.roomList
    }

    /**
     * Only ordinary rooms open the more-options dialog; in station rooms both more buttons do
     * nothing. The dialog is told whether station_setting_notice is visible at the moment.
     */
    private fun showChattingMoreOperateDialog() {
        if (AudioRoomManager.getRoomSession()?.roomType != 2) {
            val stationNotice = mPresent.findViewById<TextView>(R.id.station_setting_notice)
            val isShow = stationNotice.visibility == View.VISIBLE
            ChattingMoreOperateNewDialog(isShow, ChattingMoreOperateCallback(this))
                .show(supportFragmentManager)
        }
    }

    /**
     * Called when music is closed. It hides the music icon of whichever layout the room uses.
     */
    override fun closeMusic() {
        val viewId = if (AudioRoomManager.getRoomSession()?.roomType == 2) R.id.station_music_iv else R.id.music_iv
        mPresent.findViewById<ImageView>(viewId).visibility = View.GONE
    }

    // Sends a heartbeat every 10 seconds until cancelled
    private fun startHeartbeat(){
        // Cancelling the old job first keeps a rejoin from leaving two heartbeat loops running
        // side by side.
        heartbeatJob?.cancel()
        heartbeatJob = lifecycleScope.launch {
            // repeat(Int.MAX_VALUE) with a 10,000ms delay has no practical end. The loop stops
            // when heartbeatJob is cancelled or when lifecycleScope ends with the activity.
            // Results arrive through heartBeatLiveData.
            repeat(Int.MAX_VALUE){
                roomVm.fetchHeartBeat()
                delay(10000L)
            }
        }
    }

    /**
     * The fragment is built once, lazily. The isAdded check prevents a second show while it is
     * still attached.
     */
    private fun showRaiderAwardDialog(){
        if (!raiderAwardDialog.isAdded){
            raiderAwardDialog.show(supportFragmentManager)
        }
    }

    /**
     * Offers the gift-pack recharge dialog at most once per calendar day, and never while it is
     * already open.
     */
    private fun showRechargeDialog(){
        if ((rechargeDialog.dialog?.isShowing == true)){
            return
        }
        // Requires a logged-in user; a null user info throws here.
        val userInfo = UserInfoManager.getUserInfo()!!
        // Shown only when the account has a gift pack and the stored last-shown time is not today;
        // the time is saved right after. Example: last shown yesterday and the gift pack is on, so
        // it shows now and is stamped. A second call later the same day finds today's stamp and
        // skips.
        if (userInfo.is_gift_pack() && !TimeUtil.isToday(Date(DataConfig.getGiftPackShowTime()))){
            rechargeDialog.show(supportFragmentManager)
            DataConfig.setGiftPackShowTime(System.currentTimeMillis())
        }
    }

    private fun showGoddessRewardDialog() {
        GoddessRewardDialog().show(supportFragmentManager)
    }

    /**
     * Starts the host's live-time display from the current time. Any earlier ticker is cancelled
     * first, so only one writes to live_time_tv.
     */
    private fun startRoomTimer() {
        coroutineJob?.cancel()
        var startTime = System.currentTimeMillis()
        coroutineJob = lifecycleScope.launch {
            // runRoomTimer loops until this coroutine is cancelled, so the assignment only happens
            // after the timer stops.
            startTime = runRoomTimer(startTime)
        }
    }

    /**
     * Asks the server for the PK time left and hands it to MicView in milliseconds. Example:
     * pk_time_rest 90 becomes 90,000. The result goes through a LifeCircleCallBack bound to this
     * activity's lifecycle.
     */
    private fun syncPkTime(){
        roomVm.syncTime(LifeCircleCallBack<PkSyncTimeBean>(lifecycle, {
            mPresent.findViewById<MicView>(R.id.mic_rv).setPkRestTime(it.pk_time_rest * 1000)
        }))
    }

    /**
     * Handles the ordinary-room mic button. An unseated user in mode 0 takes a free seat or
     * applies. In mode 1, non-visitors do the same, while visitors may only apply because the room
     * is invite-only. Other modes do nothing. A seated user gets the leave-seat confirmation.
     */
    private fun handleMicClick() {
        if (AudioRoomManager.getMicPosition() == 0) {
            when (AudioRoomManager.getChatMode()) {
                0 -> {
                    if (mPresent.findViewById<MicView>(R.id.mic_rv).hasEmptyMic()) {
                        roomVm.controlMic(this, -1, false)
                    } else {
                        CommonDialogBuild().setTitle("申请上麦")
                            .setContent("当前麦位已满，确定申请上麦？").setContext(
                                this
                            ).setCancelText("取消").setConfirmText("申请上麦").setListener(
                                object : CommonDialogListener {
                                    override fun onConfirm() {
                                        roomVm.applyMic()
                                    }
                                }
                            ).build().show()
                    }
                }
                1 -> {
                    if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) {
                        if (mPresent.findViewById<MicView>(R.id.mic_rv).hasEmptyMic()) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContent("当前麦位已满，确定申请上麦？").setContext(
                                    this
                                ).setCancelText("取消").setConfirmText("申请上麦").setListener(
                                    object : CommonDialogListener {
                                        override fun onConfirm() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).build().show()
                        }
                    } else {
                        CommonDialogBuild().setTitle("申请上麦").setContext(
                                this
                            ).setContent("当前房间仅邀请上麦，是否申请上麦？")
                            .setCancelText("取消").setConfirmText("申请上麦").setListener(
                                object : CommonDialogListener {
                                    override fun onConfirm() {
                                        roomVm.applyMic()
                                    }
                                }
                            ).build().show()
                    }
                }
            }
        } else {
            CommonDialogBuild().setTitle("下麦确认")
                .setContent("是否下麦").setContext(
                    this
                ).setCancelText("取消").setConfirmText("确定").setListener(object : CommonDialogListener {
                    override fun onConfirm() {
                        roomVm.controlMic(this@RoomActivity, 0, false)
                    }
                }).build().show()
        }
    }

    private var userCardDialog: PersonUserCardDialog? = null

    private var lastTime: Long = 0L

    private var selectedIndex: Int = 0

    /**
     * Called when the pager moves to another room. It shows the root but hides every room-specific
     * block, so nothing from the old room stays visible until the new join repaints the screen. It
     * also stops the old horn barrage, the tip animation and the red packet timer.
     */
    override fun initRoomSessionView(currentRoomSession: RoomSession) {

        mPresent.visibility = View.VISIBLE

        mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE
        mPresent.findViewById<MicView>(R.id.mic_rv).visibility = View.GONE
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility = View.GONE
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).visibility =  View.INVISIBLE

        mPresent.findViewById<BarrageView>(R.id.bv_horn).stop()
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).clearAnimation()

        countDownTimer?.cancel()
        // Keeps RoomListManager on the same page that the base class now shows.
        RoomListManager.currentPos = currentPositon

        // 清理在线列表的旧数据
        AudioRoomManager.onlineUserIds.clear()

        // 清理聊天记录
        channelVm.setActionMsgs(ArrayList())
        // The adapter is refilled from the channelVm list that was just emptied, so no row from
        // the previous room remains on screen.
        wordListAdapter.replaceMessages(channelVm.getActionMsgs())

    }

    /**
     * The pager asks for another page of rooms; the page number and the current room type go to
     * roomVm.
     */
    override fun loadMoreRoomList(page: Int) {
        roomVm.onCounterChanged(page, RoomListManager.roomType)
    }

    /**
     * Setup entry point. It registers this activity for room messages and IM reconnects, reads the
     * intent into RoomListManager and AudioRoomManager.followUser, inflates mPresent, and then
     * builds the views, adapters and gift callbacks. Every step that reads mPresent must stay
     * after the inflate.
     */
    override fun initViewData() {

        channelVm.setMsgCallback(this)
        registerListener()

        roomVm.setConversationListener()
        LiveRoomListenerManager.register(this)
        ImConnectManager.addListener(this)

        // nickname, avatar and vip_level use !!, so a logged-in user is required. gender goes
        // through toString and becomes the text "null" when missing.
        val nickname: String = UserInfoManager.userInfo!!.nickname
        val gender: String = UserInfoManager.userInfo?.gender.toString()
        val avatar: String = UserInfoManager.userInfo!!.avatar
        val vipLevel: String = UserInfoManager.userInfo!!.vip_level

        // Pushes the user's profile to the IM SDK. Both the error and the success callbacks are
        // empty, so the outcome does not affect the room.
        ImHelper.modifySelfProfile(nickname, gender, avatar, vipLevel, object : V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess() {
            }
        })

        try {
            val userInfo = JsonUtil.fromJson(
                "{\"userAction\":260,\"msg\":{\"fromUserInfo\":{\"sex\":0,\"state\":0,\"speak\":0,\"status\":0,\"avatar\":\"http:\\/\\/cdn.example\\/202102\\/681d8df2a139ebdbd8cadefb6265ce5b.jpg\",\"type\":0,\"age\":0,\"mike\":0,\"isSelected\":false,\"uid\":1000006,\"level\":44,\"nickname\":\"用户1000006\",\"own_mike\":0},\"chatId\":\"100258\",\"content\":\"6666\"}}",
                MsgBean::class.java
            )
            if (userInfo != null) {
                LogUtils.d("空")
            }
        } catch (e: java.lang.Exception) {
            LogUtils.d(e)
        }

        // Keeps the screen on for as long as this window shows the room.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val isFromHotList = intent.getBooleanExtra("isHotListJoin", false)
        // The room list is built from three extras. "partyRoomType" and "curRoomInfo" are
        // required, and a missing one throws here.
        val from = intent.getStringExtra("partyRoomType")!!

        val infos = intent.getStringExtra("curRoomInfo")!!
        RoomListManager.initRoomList(isFromHotList, from, infos)
        // An optional "userId" extra names a user to follow into the room; see inputText.
        if (intent.getStringExtra("userId") != null) {
            inputText = intent.getStringExtra("userId")!!
        }
        // The base class's position field must match the list that RoomListManager has just built.
        currentPositon = RoomListManager.currentPos

        // followUser gets the same userId, the follow path (FOLLOW_PATH_NO when absent) and the
        // follow name (empty when absent).
        AudioRoomManager.followUser.also {
            it.userId = intent?.getStringExtra("userId") ?: ""
            it.setFollowPath(intent?.getSerializableExtra("followPath") as RoomFollowPath? ?: RoomFollowPath.FOLLOW_PATH_NO)
            it.setFollowName(intent?.getStringExtra("followName") ?: "")
        }
        // mPresent is lateinit, so it must be inflated before any line below that reads it,
        // such as pkManager.attach, the gift view lookups and the dialog callbacks. Reading it
        // earlier throws UninitializedPropertyAccessException.
        mPresent = LayoutInflater.from(this).inflate(R.layout.activity_room, null) as ViewGroup
        super.initViewData()
        StatusBarUtil.setStatusBarDarkMode(this, true)
        // Mic animations, the chat list, the guard strip, the PK views and the click handlers are
        // set up in this order, and all of them read their views from mPresent.
        initMicAnimations()
        initWordList()
        initGuardHeaders()
        // PkManager receives the activity and the root so it can find and drive its own PK views.
        pkManager.attach(this, mPresent)
        initClickListeners()

        MusicManager.instance.setOnMusicIconListener(this)
        // 礼物
        val giftManager = GiftManager.getInstance()
        // GiftManager plays its gift animations inside gift_view. clearGiftListeners releases that
        // view again.
        giftManager.setAnimView(mPresent.findViewById<GiftAnimView>(R.id.gift_view))
        // The gift list loads with an empty completion callback.
        giftManager.loadGiftList(this) {}

        // The banner starts on its first page; its data arrives later through bannerLiveData.
        mPresent.findViewById<Banner>(R.id.banner).setCurrentItem(0)

        // Moves the verification tip while the gift dialog is open so the dialog does not cover
        // it, and puts the tip back when the dialog closes.
        giftDialog.setOnDialogDismissListener(object : GiftDialog.OnDialogDismissListener {
            override fun onShow(height: Int) {
                // gift_view gets a top height of 0 while the dialog is open and 1 after it is
                // dismissed.
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setTopHeight(0)

                val _xy = IntArray(2)
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).getLocationInWindow(_xy)

                // Usable bottom edge: the screen height minus the navigation bar height when that
                // bar is visible.
                val bottom = if (BarUtils.isNavBarVisible(this@RoomActivity)) (ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()) else ScreenUtils.getScreenHeight()

                // Worked example: a 2000px screen with a visible 100px navigation bar gives a
                // bottom of 1900, and an 800px dialog leaves 1100 above it. A 100px-tall tip at
                // window y 1050 ends at 1150, past 1100, so it is moved to y = 1100 - 77dp - 100.
                if ((_xy[1] + mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight) > (bottom - height)) {
                    mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = (bottom - height - DensityUtil.dp2px(77f) - mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight).toFloat()
                }
            }

            // On dismiss, the tip returns to the word list layout's y position.
            override fun onDismiss() {

                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setTopHeight(1)

                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).also {
                    it.y = mPresent.findViewById<RelativeLayout>(R.id.word_list_layout).y
                }
            }
        })

        // Lucky-gift result from the gift dialog. Both VoiceGiftShowView slots switch to type 1,
        // and the built model is queued on animationFactory.
        giftDialog.setOnShowLuckAnim(object : GiftDialog.OnShowLuckAnim {
            override fun onLuckAnim(
                bean: DiamondsBean,
                gift: GiftItemBean,
                to_uid: Int,
                otherId: String,
                otherName: String,
                userInfo: UserInfoModel
            ) {
                val model = GiftAnimationModel().voiceMakeGiftAnimationModel(
                    bean.mutil,
                    gift,
                    otherId,
                    to_uid,
                    otherName,
                    userInfo
                )

                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(1)
                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(1)
                // animationFactory is null before initGiftViews and after releaseResources, and a
                // gift amount of 0 has nothing to show, so both cases skip the animation.
                if (animationFactory != null && model.giftAmount != 0) {
                    animationFactory!!.onNewAnimaArrive(model)
                }
            }

            // Chest opening: a one-off four-second CountDownTimer with an empty tick delays the
            // result dialog, which then appears only if the reward list is not empty.
            override fun onOpenChest(bean: OpenChestGiftBean) {
                object : CountDownTimer(4000L, 1000L) {
                    override fun onFinish() {
                        if (bean.rewards.size > 0) {
                            openChestDialog = OpenChestDialog(bean)
                            if (!openChestDialog!!.isAdded) {
                                openChestDialog!!.show(supportFragmentManager)
                            }

                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {

                    }
                }.start()
            }
        })

        // Gift slot views and their factory come last. animationFactory stays null until this
        // call, so a lucky-gift callback arriving before it would skip its animation.
        initGiftViews()
    }


    private var containerView: ViewGroup? = null

    private var currentIndex = 0

    private var stateFlag = 0

    /**
     * Wires every LiveData from RoomVm and ChannelVm, plus the two push listeners. The observers
     * are bound to this activity, so they receive values only while it is started and are removed
     * when it is destroyed.
     */
    override fun observeLiveData() {
        // Both push sources end in an invite dialog, but the argument order differs. The user push
        // passes uid first and auid last, and the anchor push does the reverse.
        PushUserManage.INSTANCE.setPushListener(object : PushListener {
            override fun push(data: PushUserBean) {
                showPushDialog(data.uid, data.nickname, data.age, data.demand, data.auid)
            }
        })
        PushUserManage.INSTANCE.setPushUserListener(object : PushUserListener {
            override fun push(data: PushAnchorUserBean) {
                showPushUserDialog(data.auid, data.nickname, data.avatar, data.message, data.uid)
            }
        })
        // A new private message lights the message dot of the layout in use. Tapping the matching
        // message button hides it again.
        roomVm.newMessageLiveData.observe(this, Observer {
            val msgNoticeView =
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    mPresent.findViewById<TextView>(R.id.station_msg_notice)
                } else {
                    mPresent.findViewById<TextView>(R.id.msg_notice)
                }
            msgNoticeView.visibility = View.VISIBLE

        })
        // A finished join. The animation factory is prepared only when the room list holds exactly
        // one room. Then host info, room info, the room views, the heartbeat and the enter-room
        // and red packet requests run in this order, and the animations start last.
        roomVm.joinInChatLiveData.observe(this, Observer {
            if (RoomListManager.roomList.size == 1)
                animationFactory?.prepare(1, it.roomType)
            enterRoomHost(it.joinChatBean.host_info)
            handleRoomInfo(it)
            initRoomView()
            startHeartbeat()
            initRoomData()
            animationFactory?.start()
        })
        // updateDiversion runs before enterRoom and setKissBean. The PK state is refreshed from
        // this payload before the first-charge check.
        roomVm.enterRoomLiveData.observe(this, Observer {
            // The goddess price is shown from this payload; SERVERS_GODDESS_PRICE messages
            // overwrite the same label later.
            mPresent.findViewById<DCBTextView>(R.id.tvGoddessPrice).text =
                it.goddess.goddess_price.toString()
            updateDiversion(it)
            onEnterRoom(it)

            kissBean = it.kiss

            // A non-empty first_recharge_url opens the first-charge page immediately in the bottom
            // web dialog. The immortal URL below uses the centred dialog instead.
            if (!it.first_recharge_url.isNullOrEmpty()) {
                val webTransportModel = WebTransportModel().apply {
                    url = it.first_recharge_url
                    title = "首充"
                    agentId = AudioRoomManager.getRoomSession()?.hostUid
                }
                if (webTransportModel.url.isNotEmpty()) {
                    showWebDialog(webTransportModel)
                }
            }
            if (!it.immortal.url.isNullOrEmpty()) {
                val webTransportModel = WebTransportModel().apply {
                    url = it.immortal.url
                    title = "仙气飘飘"
                    agentId = AudioRoomManager.getRoomSession()?.hostUid
                    room_id = AudioRoomManager.getRoomSession()?.roomId
                }
                if (webTransportModel.url.isNotEmpty()) {
                    showWebCenterDialog(webTransportModel)
                }
            }
            // blind_box.type 1 shows the egg button and hides the blind box. Any other type shows
            // the blind box with its icon and stores the game URL for the tap handler.
            if (it.blind_box.type == 1) {
                mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.INVISIBLE
                mPresent.findViewById<ImageView>(R.id.btnEggy).visibility = View.VISIBLE
            } else {
                // The stored URL is the game host followed by the server path. The blind-box tap
                // uses it when no local copy exists in the cache.
                WebUrlConfig.blindBoxGameUrl = EnvironmentConfig.HOST_GAME_URL + it.blind_box.url
                mPresent.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.btnEggy).visibility = View.INVISIBLE

                ImgUtil.loadImage(this, it.blind_box.icon, mPresent.findViewById<ImageView>(
                          R.id.iv_blind_box),
                          R.drawable.chatting_mic_default)
            }

            updatePkStatus(it.roomPkInfo)
            // end_time is in seconds. Example: 3600 gives a 3,600,000ms timer, after which the
            // icon hides. A value of 0 or less hides the icon now.
            if (it.first_recharge.end_time > 0) {
                mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility =
                    View.VISIBLE
                // The click handler captures this payload, so a later payload replaces the handler
                // together with its URL.
                mPresent.findViewById<ImageView>(R.id.iv_first_charge)
                    .setOnClickListener { _ ->
                        val webTransportModel = WebTransportModel().apply {
                            url = it.first_recharge.url
                            title = "首充"
                            agentId = AudioRoomManager.getRoomSession()?.hostUid
                        }
                        if (webTransportModel.url.isNotEmpty()) {
                            showWebDialog(webTransportModel)
                        }

                    }
                // Cancelling first stops the older timer so it cannot hide the icon before the new
                // offer ends.
                firstChargeTimer?.cancel()
                firstChargeTimer = object : CountDownTimer(
                    it.first_recharge.end_time
                        .toLong() * 1000, 1000
                ) {
                    override fun onTick(p0: Long) {

                    }

                    override fun onFinish() {
                        mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility =
                            View.GONE

                    }
                }.start()
            } else {
                mPresent.findViewById<ImageView>(R.id.iv_first_charge).visibility =
                    View.GONE
            }

            numberFormat(10)
        })
        // A room-info refresh goes through the same handleRoomInfo as the first join.
        roomVm.refreshRoomInfoLiveData.observe(this, Observer {
            handleRoomInfo(it)
        })
        // The user's own room data (manager flag, chat closure, seat, lucky coins); see
        // applyRoomUserInfo.
        roomVm.consumerInfoLiveData.observe(this, Observer {
            applyRoomUserInfo(it)
        })
        roomVm.houseOwnerInfoLiveData.observe(this, Observer {
            applyUserInfo(it)
        })
        // The server seat list, routed by room type in dispatchMicList.
        roomVm.pitInfoLiveData.observe(this, Observer {
            dispatchMicList(it)
        })
        roomVm.rewardLiveData.observe(this, Observer {
        })
        // Map keyed by the uids currently speaking. It drives the host wave animation and each
        // seat's speaking flag.
        roomVm.uidMapLiveData.observe(this, Observer {
            updateMicSpeaking(it)

        })
        // Values of joinMsgLiveData are cast to MsgBean, so a value of any other type throws here.
        roomVm.joinMsgLiveData.observe(this, Observer {
            handleRoomJoin(it as MsgBean)
        })
        // Chat history after joining. The list becomes visible, the rows go into both channelVm
        // and the adapter, and after 20ms the list moves to the last history row: a jump on a
        // rejoin, a smooth scroll otherwise. An empty history does not scroll.
        roomVm.msgHistoryLiveData.observe(this, Observer {
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility =
                View.VISIBLE
            channelVm.addActionMsgs(it)
            (wordListAdapter.addMessages(it))
            val msgList = it
            this@RoomActivity.lifecycleScope.launch {
                delay(20)
                withContext(Dispatchers.Main) {
                    if (msgList.isEmpty().not()) {
                        if (AudioRoomManager.isReJoin) {
                            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .scrollToPosition(msgList.size - 1)
                        } else
                            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .smoothScrollToPosition(msgList.size - 1)
                    }
                }
            }

        })
        // Status 0 means the user may type and opens the input dialog. Any other status shows a
        // toast with the remaining mute time.
        roomVm.textStatusLiveData.observe(this, Observer {
            if (it.status == 0)
                inputDialog.show(supportFragmentManager)
            else
                ToastUtil.show(this, "禁言剩余时间${it.time}")

        })
        // A password-protected room sends its session here; see changeRoomPassword.
        roomVm.joinRoomNeedPwdLiveData.observe(this, Observer {
            changeRoomPassword(it)
        })

        // Replaces the local packet list with the server's collections. With packets, the counter
        // shows the count and the countdown starts on the first one: expired_at sixty seconds from
        // now gives a 60,000ms countdown. With none, the block hides and any running countdown
        // stops.
        roomVm.redPacketBaseLiveData.observe(this, Observer {
            redPacketBean = it
            redPacketList.clear()
            redPacketList.addAll(it.collections)
            if (redPacketList.isNotEmpty()) {
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                    View.VISIBLE
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text =
                    "${redPacketList.size}个"
                startRedPacketCountdown((redPacketList[0] as RedPacketBean).expired_at * 1000 - System.currentTimeMillis())

            } else {
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                    View.INVISIBLE
                updateRedPacketState(true)
            }
        })
        // The live-finished payload goes straight into LiveFinishDialog.
        roomVm.liveFinishLiveData.observe(this, Observer {
            LiveFinishDialog(this, it).show()
        })

        roomVm.bannerLiveData.observe(this, Observer {
            // An empty or failed (null) banner list is ignored, so the banners already shown stay in place.
            if (!it.isNullOrEmpty()) {
                val bannerList = ArrayList<BannerBean>()
                bannerList.addAll(it)
                mPresent.findViewById<Banner>(R.id.banner)?.setBannerData(bannerList)
            }
        })
        // Type 0 means the room is now collected, which turns the button grey. When is_send is
        // also 1, a ROOM_COLLECT message with the user's own info is sent to the group; the !!
        // calls need an open session.
        roomVm.followChatLiveData.observe(this, Observer {
            updateFollowButton(it.type == 0)
            if (it.type == 0 && it.is_send == 1) {
                ImSender.sendGroupMessage(
                    AudioRoomManager.getRoomSession()?.imGroupId!!,
                    MsgUtils.buildMessage(
                        MsgType.ROOM_COLLECT,
                        AudioRoomManager.getRoomSession()?.roomId!!,
                        content = "",
                        roomUserInfo = (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo,
                        receiveUserInfo = UserInfo()
                    ),
                    null
                )
            }

        })
        // With a distance value the hour-rank banner cycles two lines (pink, then distance);
        // without it, it shows the pink line alone.
        roomVm.radioHourInfoLiveData.observe(this, Observer {
            mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv)?.setTextList(
                if (it.distance.isNotEmpty()) listOf(
                    "${it.pink} >",
                    "${it.distance} >"
                ) else listOf("${it.pink} >"),
                true
            )
        })
        roomVm.appearLiveData.observe(this, Observer {
            if (it.isShow_toast) {
                ToastUtil.show(this, it.text)
            }

        })
        // Null payloads are ignored. The MVP and starter uids are stored in PkManager's shared
        // state and the status is written onto the session, then one of four PK transitions runs.
        // The in-PK and punish states also resync the time left. MicView refreshes its PK look for
        // every non-null payload.
        roomVm.pkTeamInfoLiveData.observe(this, Observer {
            it?.let {
                PkManager.setMvpUid(it.mvp_uid)
                PkManager.setStartUid(it.pk_start_uid)
                AudioRoomManager.getRoomSession()
                    ?.pkStatus = it.pk_status

                if (it.pk_status == PkType.status_in_pk.value) {
                    pkManager.startPk(it)
                    syncPkTime()
                } else if (it.pk_status == PkType.status_in_punish.value) {
                    pkManager.startPunish(it)
                    syncPkTime()
                } else if (it.pk_status == PkType.status_in_punish_end.value) {
                    pkManager.endPunish(it)
                } else if (it.pk_status == PkType.status_in_normal.value) {
                    pkManager.resetPk()
                }
                mPresent.findViewById<MicView>(R.id.mic_rv).refreshPkStatus()
            }

        })
        // Latency in ms decides the dot colour: 1..100 green, 101..200 orange, anything else red,
        // including 0. Example: 150 gives orange and 250 gives red.
        channelVm.networkDelayLiveData.observe(this, Observer {
            mPresent.findViewById<TextView>(R.id.delay_tv)?.let { delayTv ->
                delayTv.visibility = View.VISIBLE
                delayTv.text = "${it}ms"

                when (it) {
                    in 1..100 -> {
                        delayTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_green_circle,
                            0,
                            0,
                            0
                        )
                    }

                    in 101..200 -> {
                        delayTv.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_orange_circle,
                            0,
                            0,
                            0
                        )
                    }

                    else -> delayTv.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.chatting_red_circle,
                        0,
                        0,
                        0
                    )

                }
            }

        })
        // Seat countdown data goes straight to MicView's setData.
        roomVm.micCountDownLiveData.observe(this, Observer {
            findViewById<MicView>(R.id.mic_rv).setData(it)
        })
        // Heartbeat verdicts: user_status 2 removes a seated user from the mic, 3 closes the room,
        // and any other value changes nothing.
        roomVm.heartBeatLiveData.observe(this, Observer {
            when (it.user_status) {
                2 -> {
                    // Acts only while the local user still holds a seat, so repeated heartbeats
                    // with status 2 do nothing more after the first.
                    if (AudioRoomManager.micPosition != 0 ) {
                        if (AudioRoomManager.getRoomSession()?.charmType == 1) {
                            animationFactory?.onLeaveMic()
                        }

                        AudioRoomManager.micPosition = 0
                        Log.e("123", "\u4e0b\u9ea644444444444444444444444")
                        MusicManager.instance.stop()

                        mPresent.findViewById<ImageView>(R.id.music_iv).visibility =
                            View.GONE
                        // Every seat in MicView is rebuilt as an empty placeholder, numbered from
                        // 1 (index 0 becomes type 1). Status 2 is kept where the seat had it, and
                        // everything else becomes 0.
                        for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).micList.size) {
                            var micUserInfo = mPresent.findViewById<MicView>(R.id.mic_rv).micList[index]
                            val status = micUserInfo.status
                            micUserInfo = UserInfo().apply {
                                nickname = "虚位以待"
                                type = index + 1
                                this.status = if (status == 2) 2 else 0
                                own_mike = 0
                                avatar = ""
                            }
                            mPresent.findViewById<BaseMicView>(R.id.mic_rv)
                                .bindMic(index, micUserInfo, AudioRoomManager.getRoomSession()?.charmType == 1)
                        }

                        // The voice role drops to listener first. Then the mic buttons, the gift
                        // receivers and the seat-count listeners are refreshed together.
                        leaveMic()
                        triggerMikeChanged()
                    }

                }

                3 -> {
                    AudioRoomManager.closeRoom()

                }
            }

        })
        // The switch request succeeded, so the local state flips between 1 and 0 and the icon and
        // label follow. A state of -1 is left as it is. The remaining daily count is shown in
        // every case.
        roomVm.diversionSwitchLiveData.observe(this, Observer {
            if (diversionStatus == 0) {
                diversionStatus = 1
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
            } else if (diversionStatus == 1) {
                diversionStatus = 0
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
            }
            mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text =
                "今日可接${it.num}次"
        })
        // Loading state from roomVm toggles the cover through showLoading.
        roomVm.loadingLiveData.observe(this, Observer { showLoading(it) })
        // A finished join filled the room's backdrop: the room page binds again to show it.
        roomVm.refreshLiveData.observe(this, Observer { getAdapter().notifyDataSetChanged() })

    }

    /**
     * 加载中遮罩
     */

    /**
     * 初始化PKManager
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK counts. Code 101 broadcasts UPDATE_CHAT_INFO so every member refreshes
        // the room info. Code 102 comes back from the room-users page, which user_list and the
        // station title open with that code, and opens the gift dialog aimed at the chosen user.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    ImSender.sendGroupMessage(
                        AudioRoomManager.roomSession?.imGroupId!!,
                        MsgUtils.buildMessage(
                            MsgType.UPDATE_CHAT_INFO,
                            AudioRoomManager.roomSession?.roomId!!, "",
                            (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                            UserInfo()
                        ),
                        null
                    )
                }
                102 -> {
                    giftDialog.show(supportFragmentManager)
                    val info = UserInfo()
                    // The room-users page must return "nickname" and "face"; a missing one throws.
                    // user_id, mystery and type default to 0.
                    info.nickname = data!!.getStringExtra("nickname")!!
                    info.uid = data.getIntExtra("user_id", 0)
                    info.avatar = data.getStringExtra("face")!!
                    info.mystery = data.getIntExtra("mystery", 0)
                    info.type = data.getIntExtra("type", 0)
                    giftDialog.setTargetUser(info)
                }
            }
        }
    }

    /**
     * The room has closed: the root hides, the horn barrage closes, the gift callbacks are dropped
     * and the red packet timer stops.
     */
    override fun onCloseRoom() {
        mPresent.visibility = View.GONE
        mPresent.findViewById<BarrageView>(R.id.bv_horn).close()
        clearGiftListeners()
        countDownTimer?.cancel()
    }

    /**
     * After the normal back handling, the HTML game view closes. If a session still exists, the
     * room shrinks into the floating window through AudioRoomManager.minWindow instead of ending.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).close()
        if (AudioRoomManager.roomSession != null) {
            FloatingView.get().attach(this)
            AudioRoomManager.minWindow()
        }
    }

    /**
     * The IM connection came back and roomVm rejoins. The first callback does nothing; the second
     * finishes the activity and closes the room.
     */
    override fun onConnected() {
        roomVm.reconnection(
            object : LifeCircleCallBack<BaseBean>(
                lifecycle,
                {},
                {
                    finish()
                    AudioRoomManager.closeRoom()
                }) {})
    }

    /**
     * A new room was opened while this activity lives. The current room closes, every registered
     * room dialog is dismissed, and the pager selects the new room's position.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AudioRoomManager.closeRoom()
        RoomDialogManager.getDismissListeners().forEach {
            it.onDismiss()
        }
        RoomListManager.curRoomInfo = ChatRoomInfo().apply {
            // The "curRoomInfo" extra holds the room id.
            roomId = intent?.getStringExtra("curRoomInfo") ?: ""
        }
        currentPositon = RoomListManager.getCurRoomPosition()
        this.onSelect(currentPositon, null, true)
    }
    override fun onResume() {
        super.onResume()

        if (!firstResume) {
            // On every later resume, the PK team info is fetched again and pkTeamInfoLiveData
            // redraws the PK state.
            roomVm.getPkTeamInfo()
        }
        firstResume = false
    }

    /**
     * The empty click listener makes the cover take every tap, so the room below cannot be touched
     * while loading shows.
     */
    override fun showLoading(toShow: Boolean) {
        bottomContainer?.setOnClickListener { }
        bottomContainer?.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /**
     * Barrage for a server-wide gift. grab_type 1 uses the plain gift background and names sender,
     * receiver and gift. Any other value uses the chest background and also names the chest and
     * the prize. All names pass through htmlText, so markup inside a nickname shows as text.
     */
    private fun showGiftMessage(msg: NormalMsg) {
        val view = View.inflate(this, R.layout.chatting_room_gift, null)
        if (msg.grab_type == 1) {
            view.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundResource(R.drawable.studio_voice_gift_floats_n)
            val tv_erob = view.findViewById<MarqueeTextView>(R.id.tv_content)
            tv_erob.text = Html.fromHtml(
                htmlText(msg.nickname) + "<font color='#D4DBF4'>送给</font>" + htmlText(msg.anickname)
                        + "<font color='#ffec2b'>" + htmlText(msg.grab_name) + "</font>"
            )
        } else {
            view.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundResource(R.drawable.studio_voice_treasure_chest_n)
            val tv_erob = view.findViewById<MarqueeTextView>(R.id.tv_content)
            tv_erob.text = Html.fromHtml(
                "<font color='#E4B9E8'>恭喜</font>" + htmlText(msg.nickname) + "<font color='#E4B9E8'>送" +
                        "给</font>" + htmlText(msg.anickname) + "<font color='#ffec2b'>" + htmlText(msg.chest_name) + "</font>," +
                        "<font color='#E4B9E8'>开出</font><font color='#ffec2b'>" + htmlText(msg.grab_name) + "</font>"
            )
        }
        // Each gift barrage stays 4000ms before the next one.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).stayTime = 4000L
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
    }

    /**
     * HTML-escapes any value through its toString; a null value becomes the text "null".
     */
    private fun htmlText(text: Any?): String = TextUtils.htmlEncode(text.toString())

    /**
     * 发送关注房间消息
     */
    private fun sendFollowMessage() {
        // Runs after the host is followed in a station room. The follow button hides, the follow
        // flag becomes 1, and the follow line goes to the whole group. The !! calls need an open
        // session.
        mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        AudioRoomManager.follow = 1
        ImSender.sendGroupMessage(
            AudioRoomManager.roomSession?.imGroupId!!,
            MsgUtils.buildMessage(
                MsgType.SPECIAL_MSG,
                AudioRoomManager.roomSession?.roomId!!, "关注了主播，Ta的开播不再错过",
                (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                UserInfo()
            ),
            null
        )
        // A viewer who is not yet a guard (is_guard -1) also gets a local, unsent prompt to join
        // the guard, attributed to the host. The host's UserInfo in houseOwnerInfoLiveData is
        // changed in place to user_role 2 and must already be loaded.
        if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1) {
            val bean = MsgBean()
            bean.userAction = MsgType.RADIO_JOIN_GUARD.value
            val msg = Msg()
            msg.chatId = AudioRoomManager.roomSession!!.roomId
            msg.fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply {
                this.user_role = 2
            }
            msg.toUserInfo = UserInfo()
            msg.content = ""
            bean.msg = msg
            channelVm.addActionMsg(bean)
            appendActionMsg(bean)
        }
    }

    /**
     * 展示红包弹窗
     */
    private fun showRedPacketDialog() {
        // Two or more packets open the list dialog, exactly one opens the single-packet dialog,
        // and an empty list opens nothing. The single dialog gets true as its second argument when
        // station_follow_btn is not visible.
        if (redPacketList.size > 1) {
            RedPacketListDialog(object : RedPacketListDialog.RedPacketListCallback {
                override fun onRedPacketClick(redPacketId: Int) {
                }

                override fun onFollow() {
                    followChat()
                }

            }).show(supportFragmentManager)
        } else if (redPacketList.isNotEmpty()) {
            RedPacketDialog(redPacketList[0],
                mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility != View.VISIBLE, object
            :
                RedPacketDialog.RedPacketCallback {
                override fun dismiss() {
                }

                override fun onDetailClick() {
                }

                override fun onSendClick() {
                    ARouter.getInstance().build("/liveroomm/sendRedPacket")
                        .withParcelable("data", redPacketBean)
                        .navigation()
                }

                override fun onFollow() {
                    followChat()
                }

            }).show(supportFragmentManager)
        }
    }

    /**
     * A one-row horizontal strip of guard avatars. Tapping any avatar opens the room rank with
     * roomRankType and 1, whichever avatar was tapped.
     */
    private fun initGuardHeaders() {
        guardHeaders = ArrayList()
        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        guardHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            roomRankDialog =
                    RoomRankDialog.newInstance(roomRankType, 1)
            roomRankDialog?.show(supportFragmentManager)
        }

        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager =
            GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
    }

    private var startTime: Long = 0
    private var contentLayout: ViewGroup? = null
    private var wordListMode = 0
    private var total = 1


    /**
     * 设置麦位相关动画
     */
    private fun initMicAnimations() {
        // The host speaking ring is a PAG animation from assets in ordinary rooms. In station
        // rooms it is a WaveView with a 1000ms duration, speed 250, a filled light-blue colour, a
        // linear-out-slow-in interpolator and an initial radius of 5.
        mPresent.findViewById<PAGView>(R.id.mic_water).let {
            it.setComposition(PAGFile.Load(resources.assets, "soudxing.pag"))
        }
        mPresent.findViewById<WaveView>(R.id.station_mic_water).let {
            it.setDuration(1000)
            it.setSpeed(250)
            it.setColor(Color.rgb(0x3e, 0xc4, 0xff))
            it.setStyle(Paint.Style.FILL)
            it.setInterpolator(LinearOutSlowInInterpolator())
            it.setInitialRadius(5f)
        }
    }

    /**
     * 初始化回调
     */
    private fun initClickListeners() {

        // Wires every tap on the room root. Station and ordinary rooms have parallel buttons
        // (station_* and plain ids) that mostly lead to the same handler. The PK rank dialog is
        // built on first use and shown only when it is not attached.
        mPresent.findViewById<MicView>(R.id.mic_rv).pkRank?.setOnClickListener {
            if (heartPkRankDialog == null) {
                heartPkRankDialog = HeartPkRankDialog()
            }
            if (!heartPkRankDialog!!.isAdded) {
                heartPkRankDialog!!.show(supportFragmentManager)
            }
        }

        //点击认证提示
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).setOnClickListener {
            // Users with identify_status 1 go to the review page. Everyone else, including when
            // there is no login info, goes to identity authentication.
            val loginInfo = UserInfoManager.getLoginInfo()
            if (loginInfo != null && loginInfo.identify_status == 1) {
                PRouter.navigate(this@RoomActivity, "/userCenter/examine")
            } else {
                PRouter.navigate(this@RoomActivity, "/userCenter/identityAuthentication")
            }
        }

        mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).setOnSeletedListener(object : WordListSelectedView.OnSeletedListener {
            override fun onSelected(index: Int) {
                // Switching the word list filter hides the new-message hint, reloads the adapter
                // with channelVm.getActionMsgs() filtered by the selected index, and jumps to the last
                // item. The offset of 0 aligns that item with the top edge.
                findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                wordListMode = index
                wordListAdapter.setFilteredMessages(channelVm.getActionMsgs(), wordListMode)
                mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                        .scrollToPosition(wordListAdapter.itemCount - 1)
                layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
            }
        })

        // In ordinary rooms the gift dialog gets the host, the seat users and kissBean. The
        // station button passes only the host.
        mPresent.findViewById<ImageView>(R.id.send_gift_btn).setOnClickListener {
            giftDialog.show(supportFragmentManager)

            giftDialog.setData(hostInfo2, micUserInfos, kissBean)
        }

        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).setOnClickListener {
            giftDialog.show(supportFragmentManager)
            giftDialog.setHostInfo(hostInfo2)
        }

        mPresent.findViewById<ImageView>(R.id.music_iv).setOnClickListener { v ->
            this.showOperateMusicDialog(v)
        }
        mPresent.findViewById<ImageView>(R.id.station_music_iv).setOnClickListener { v ->
            this.showOperateMusicDialog(v)
        }
        mPresent.findViewById<MicView>(R.id.mic_rv).setMicClickListener(this)
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setMicClickListener(this)

        // Both mic toggles go through roomVm.toggleMic.
        mPresent.findViewById<ImageView>(R.id.station_mic_status).setOnClickListener {
            roomVm.toggleMic()
        }

        mPresent.findViewById<ImageView>(R.id.mic_status).setOnClickListener {
            roomVm.toggleMic()
        }

        mPresent.findViewById<ImageView>(R.id.mic_go_btn).setOnClickListener {
            handleMicClick()
        }

        // The egg button loads the smash-egg game; see initHtmlGame.
        mPresent.findViewById<ImageView>(R.id.btnEggy).setOnClickListener {
            initHtmlGame()
        }

        // Opening the applicant list hides its notice.
        mPresent.findViewById<ImageView>(R.id.apply_list_btn).setOnClickListener {
            ApplyListDialog().show(supportFragmentManager)
            mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.GONE
        }

        mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setOnClickListener {
            onMicButtonClick()
        }

        // Both chat buttons call roomVm.sendText with an empty string. The input dialog itself
        // opens only from the textStatusLiveData observer.
        mPresent.findViewById<ImageView>(R.id.word_chat_btn).setOnClickListener {
            roomVm.sendText("")
        }

        mPresent.findViewById<ImageView>(R.id.station_word_chat_btn).setOnClickListener {
            roomVm.sendText("")
        }

        // redPacketBean is passed as it stands, which is null if the base data has not arrived
        // yet.
        mPresent.findViewById<ImageView>(R.id.red_packet_btn).setOnClickListener {
            ARouter.getInstance()
                    .build("/liveroomm/sendRedPacket")
                    .withParcelable("data", redPacketBean)
                    .navigation()
        }
        mPresent.findViewById<ImageView>(R.id.station_red_packet_btn).setOnClickListener {
            ARouter.getInstance()
                    .build("/liveroomm/sendRedPacket")
                    .withParcelable("data", redPacketBean)
                    .navigation()
        }

        // Tapping the hint jumps to the newest row. The scroll listener then hides the hint once
        // that row is visible.
        mPresent.findViewById<TextView>(R.id.new_msg_tv).setOnClickListener {
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                    .scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        }

        // The red packet block opens the list or single-packet dialog.
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener {
            showRedPacketDialog()
        }

        mPresent.findViewById<ImageView>(R.id.more_btn).setOnClickListener {
            showChattingMoreOperateDialog()
        }
        mPresent.findViewById<ImageView>(R.id.station_more_btn).setOnClickListener {
            showChattingMoreOperateDialog()
        }

        mPresent.findViewById<ImageView>(R.id.emoji_btn).setOnClickListener {
            emojiDialog.show(supportFragmentManager)
        }

        // Opening the message list hides the message dot of the matching layout.
        mPresent.findViewById<ImageView>(R.id.msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            mPresent.findViewById<TextView>(R.id.msg_notice).visibility = View.GONE
        }

        mPresent.findViewById<ImageView>(R.id.station_msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            mPresent.findViewById<TextView>(R.id.station_msg_notice).visibility = View.GONE
        }

        // Both host avatar taps set user_role 2 on the live host value before showing the card.
        // They throw if the host info has not arrived.
        mPresent.findViewById<ImageView>(R.id.label_iv).setOnClickListener {
            roomVm.houseOwnerInfoLiveData.value?.user_role = 2
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        mPresent.findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener {
            roomVm.houseOwnerInfoLiveData.value?.user_role = 2
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        // Both close buttons go through onBackPressed, which can minimise the room instead of
        // leaving it.
        mPresent.findViewById<ImageView>(R.id.station_close_btn).setOnClickListener {
            onBackPressed()
        }

        mPresent.findViewById<ImageButton>(R.id.ib_back_btn).setOnClickListener {
            onBackPressed()
        }

        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).setOnClickListener { }

        // canClick throttles repeated banner taps, and a banner with an empty href opens nothing.
        mPresent.findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
            override fun onBannerClick(bean: BannerBean) {
                if (!DoubleClickUtil.canClick()) {
                    return
                }
                val transportModel = WebTransportModel()
                transportModel.url = bean.href
                transportModel.title = bean.title
                transportModel.agentId = AudioRoomManager.roomSession?.hostUid
                transportModel.room_id = AudioRoomManager.roomSession?.roomId

                if (transportModel.url.isNotEmpty()) {
                    showWebDialog(transportModel)
                }
            }
        })

        // The today-reward frame opens a new GoddessRewardDialog on each tap.
        mPresent.findViewById<FrameLayout>(R.id.flTodayReword).setOnClickListener {
            showGoddessRewardDialog()
        }

        mPresent.findViewById<TextView>(R.id.follow_btn).setOnClickListener {
            followChat()
        }

        mPresent.findViewById<ImageButton>(R.id.chat_popularity_tv).setOnClickListener {
            // Each tap builds a new RoomRankDialog and replaces the roomRankDialog reference. rank_ll
            // passes roomRankType with 1, hour_rank_tv passes roomRankType with 2, and
            // guard_star_layout passes guardRankType with 1.
            roomRankDialog = RoomRankDialog()
            roomRankDialog?.show(supportFragmentManager)

        }

        mPresent.findViewById<LinearLayout>(R.id.rank_ll).setOnClickListener {
            roomRankDialog = RoomRankDialog.newInstance(roomRankType, 1)
            roomRankDialog?.show(supportFragmentManager)

        }

        mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv).setOnClickListener {
            roomRankDialog = RoomRankDialog.newInstance(roomRankType, 2)
            roomRankDialog?.show(supportFragmentManager)
        }

        mPresent.findViewById<FrameLayout>(R.id.guard_star_layout).setOnClickListener {
            roomRankDialog = RoomRankDialog.newInstance(guardRankType, 1)
            roomRankDialog?.show(supportFragmentManager)
        }

        mPresent.findViewById<TextView>(R.id.station_follow_btn).setOnClickListener {
            followChat()
        }

        // Ordinary rooms show the host's note in a popup anchored to notice_tv, and only while a
        // session exists. Station rooms show it in a dialog with cancel and confirm buttons.
        mPresent.findViewById<TextView>(R.id.notice_tv).setOnClickListener {
            if (AudioRoomManager.roomSession != null) {
                RoomNoticePopupWindow(this@RoomActivity,
                        this@RoomActivity.mPresent.findViewById<TextView>(R.id.notice_tv),
                        (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note)
            }

        }

        mPresent.findViewById<TextView>(R.id.station_notice_tv).setOnClickListener {
            CommonDialogBuild().setTitle("公告")
                    .setContent((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note)
                    .setContext(this)
                    .setCancelText("取消").setCancelable(true).setConfirmText("确定").build().show()

        }

        // The share dialog gets the host info, which may still be null.
        mPresent.findViewById<ImageButton>(R.id.share_btn).setOnClickListener {
            ShareFragmentDialog().also {
                it.setHostInfo(hostInfo2)
            }.show(supportFragmentManager)
        }

        mPresent.findViewById<ImageView>(R.id.station_share_btn).setOnClickListener { }

        // Both entries open the room-users page with request code 102, and onActivityResult turns
        // the chosen user into a gift target.
        mPresent.findViewById<ConstraintLayout>(R.id.user_list).setOnClickListener {
            ARouter.getInstance().build("/liveroomm/roomUsers").navigation(this@RoomActivity, 102)
        }

        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).setOnClickListener {
            ARouter.getInstance().build("/liveroomm/roomUsers").navigation(this@RoomActivity, 102)
        }

        // A tap sends the opposite of the current state. The local state flips only when
        // diversionSwitchLiveData reports back. With diversionStatus -1 nothing is sent.
        mPresent.findViewById<ImageView>(R.id.iv_diversion).setOnClickListener {
            if (diversionStatus == 0) {
                roomVm.diversionSwitch(1)
            } else if (diversionStatus == 1) {
                roomVm.diversionSwitch(0)
            }
        }

        // The right arrow expands the order panel and the left arrow collapses it.
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right).setOnClickListener {
            playDiversionAnim()
        }

        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left).setOnClickListener {
            playDiversionAnimation()
        }

        // A blind-box copy under externalCacheDir is preferred, loaded as a file URL. Otherwise
        // the remote URL stored from enterRoomLiveData is used. Both load with game type 5, and
        // then an "openGame" message carrying the room id as anchorID is sent to the page.
        mPresent.findViewById<ImageView>(R.id.iv_blind_box).setOnClickListener {
            // 盲盒抽奖游戏入口
            val url = "file://" + externalCacheDir + "/gameBlindBox/index.html"
            if (File("$externalCacheDir/gameBlindBox/index.html").exists()) {
                mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(url, 5)
            } else {
                mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(WebUrlConfig.blindBoxGameUrl, 5)
            }
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).setAgentId(AudioRoomManager.roomSession?.roomId)
            val gameBean = H5GameBean()
            val dataBean = H5GameBean.DataBean()
            gameBean.game = ""
            gameBean.type = "openGame"
            dataBean.anchorID = AudioRoomManager.roomSession?.roomId
            gameBean.dataBean = dataBean
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).sendMessage(JsonUtil.toJson(gameBean))

        }

        // The PK entry opens roomPkUrl in the bottom web dialog when that URL is set.
        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).setOnClickListener {
            val transportModel = WebTransportModel()
            transportModel.url = WebUrlConfig.roomPkUrl
            transportModel.title = "pk"
            transportModel.agentId = AudioRoomManager.roomSession?.hostUid
            if (transportModel.url.isNotEmpty()) {
                showWebDialog(transportModel)
            }
        }
    }

    private var lastTabClickTime = 0L
    private var redPacketBaseBean: RedPacketBaseBean? = null

    /**
     * Puts the two VoiceGiftShowView slots into a list for AnimationFactory, giftShowB first. When
     * a slot starts an animation while giftShowA's type is 1, it vibrates for 500ms if the model's
     * uid equals the current user's uid.
     */
    private fun initGiftViews() {
        val giftViews = mutableListOf<IgiftView>()
        val gift1 = mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB)
        giftViews.add(gift1)
        val gift2 = mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA)
        giftViews.add(gift2)

        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).on500AnimaListener = object : VoiceGiftShowView.On500AnimaListener {
            override fun onStartPlay(point: PointF?, model2: GiftAnimationModel?) {
                val view = mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA)
                if (view.type==1){
                    if (model2!=null){
                        if (UserInfoManager.getUserInfo()!=null){
                            if (model2!!.uid== UserInfoManager.getUserInfo()!!.uid) {
                                // The "GiftSwitch" preference "GiftSwitchState" defaults to true.
                                // When it is on, every gift of the user's own vibrates; when it is
                                // off, only non-lucky gifts do.
                                if (SpUtil.getSp("GiftSwitch").getBoolean("GiftSwitchState", true)) {
                                    TipHelper.vibrate(this@RoomActivity, 500)
                                } else {
                                    if (!model2.is_luck) {
                                        TipHelper.vibrate(this@RoomActivity, 500)
                                    }
                                }
                            }
                        }

                    }

                }
            }
        }

        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).on500AnimaListener = object : VoiceGiftShowView.On500AnimaListener {
            override fun onStartPlay(point: PointF?, model2: GiftAnimationModel?) {
                val view = mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA)
                if (view.type==1){
                    if (model2!=null){
                        if (UserInfoManager.getUserInfo()!=null){
                            if (model2!!.uid== UserInfoManager.getUserInfo()!!.uid) {
                                if (SpUtil.getSp("GiftSwitch").getBoolean("GiftSwitchState", true)) {
                                    TipHelper.vibrate(this@RoomActivity, 500)
                                } else {
                                    if (!model2.is_luck) {
                                        TipHelper.vibrate(this@RoomActivity, 500)
                                    }
                                }
                            }
                        }

                    }

                }
            }
        }

        // The factory takes both slots in list order, giftShowB then giftShowA.
        animationFactory = AnimationFactory(giftViews)
    }

    /**
     * Builds the chat list. The adapter starts from channelVm's message list. A row tapped to
     * follow is removed from that list and the whole adapter redraws.
     */
    private fun initWordList() {
        wordListAdapter = WordListAdapter(this, this)

        wordListAdapter.replaceMessages(channelVm.getActionMsgs())

        wordListAdapter.setOnRadioAttentionClickListener(object : WordListAdapter.OnRadioAttentionClickListener {
            override fun onAttentionClick(position: Int) {
                followChat()
                // The tapped adapter position is used as the index into channelVm's list.
                channelVm.getActionMsgs().removeAt(position)
                wordListAdapter.notifyDataSetChanged()
            }
        })

        wordListAdapter.setOnJoinGuardClickListener(WordListClickListener())

        layoutManager = ScrollSpeedLinearLayoutManger(this)
        layoutManager.applyScrollSpeed()

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager = layoutManager
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).adapter = wordListAdapter
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .addItemDecoration(ShadeItemDecoration())

        // While the list is being translated, the filter selector moves with it through startTrans
        // and endTrans.
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .setOnTransListener(object : ChatLineRecyclerView.OnTransListener {
                override fun onTransStart() {
                    mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).startTrans()
                }

                override fun onTransEnd() {
                    mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).endTrans()
                }

            })

        // Hides the unread hint once the user scrolls far enough down.
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                /**
                 * 列表滚动时回调
                 */
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 为 0 时无需处理
                    if (0 == chatMode){
                        return
                    }

                    // 当前 RecyclerView 的 LayoutManager 必须为 LinearLayoutManager
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                    // 已滚动到该位置时，隐藏“新消息提示”
                    if (layoutManager.findLastVisibleItemPosition() >= count) {
                        // Example: 42 rows existed when the list left the bottom, so count is 41.
                        // Showing row 41 or any later row clears the counters and hides the hint.
                        count = 0
                        chatMode = 0

                        val newMsgTv = mPresent.findViewById<TextView>(R.id.new_msg_tv)
                        newMsgTv.visibility = View.GONE
                    }

                }
            })
    }

    /**
     * Opens the smash-egg HTML game (type 2) for the current room and refreshes the coin balance.
     * Only the collection callback does anything: it shows EggyCollectionDialog, built once, when
     * it is not already attached.
     */
    private fun initHtmlGame() {
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .loadGame(WebUrlConfig.smashEggGameUrl, 2)

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setAgentId(AudioRoomManager.getRoomSession()?.roomId)

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .refreshUserCoin2(AudioRoomManager.getRoomSession()?.roomId)

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setOnHtmlGameListener(object : ChatHtmlGameView.OnHtmlGameListener {
                override fun openBackPack() {
                }

                override fun eggyCollection() {
                    if (eggyCollectionDialog == null) {
                        eggyCollectionDialog = EggyCollectionDialog()
                    }
                    if (!eggyCollectionDialog!!.isAdded) {
                        eggyCollectionDialog!!.show(supportFragmentManager)
                    }
                }

                override fun pollenExchange() {
                }

                override fun onGameClosed() {
                }

            })
    }

    /**
     * Asks for RECORD_AUDIO. A denial shows a toast; a grant does nothing more.
     */
    private fun requestMicPermission() {
        val l = listOf(
            Manifest.permission.RECORD_AUDIO
        )
        PermissionHelper(this).requestPermissions(l.listIterator(), object : PermissionCallback {
            override fun onGranted() {
            }

            override fun onDenied(permission: String?, tips: String?) {
                Toast.makeText(this@RoomActivity, "麦克风权限申请失败，您将无法使用麦克风", Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun showMusicDialog() {
        MusicDialog().show(supportFragmentManager)
    }

    /**
     * Used for both the first join and every refresh. The page item is redrawn with the "room_bg"
     * payload, then room_type 2 goes to updateRoomInfo and any other type to bindRoomInfo.
     */
    private fun handleRoomInfo(roomInfo: ChatRoomInfo) {
        getAdapter().notifyItemChanged(currentPositon, "room_bg")
        if (roomInfo.joinChatBean.room_type == 2) {
            updateRoomInfo(roomInfo)
        } else {
            bindRoomInfo(roomInfo)
        }
    }

    /**
     * The host profile arrives. It is stored for the gift and share dialogs, then drawn in the
     * station title or in the ordinary host block.
     */
    private fun applyUserInfo(userInfo: UserInfo) {
        hostInfo2 = userInfo
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            refreshUserSeat(userInfo)
        } else {
            bindHostInfo(userInfo)
        }
    }

    /**
     * Every chat row added from this class passes through here, which keeps the unread hint in
     * step with the list.
     */
    private fun appendActionMsg(msg: ActionMsgBean) {
        wordListAdapter.addMessage(msg)
        updateNewMessageTip()
    }

    /**
     * Expands the order panel in three 600ms phases, about 1.8s in all. First the right arrow's
     * bounce and fade-out run together. Then the panel width goes from 66dp to 123dp while the
     * details fade in. Last comes the left arrow's bounce and fade-in.
     */
    private fun playDiversionAnim() {
        val viewAnimFactory = ViewAnimFactory()
        viewAnimFactory.setTarget(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        val animWidth = ObjectAnimator.ofInt(viewAnimFactory, "width", *intArrayOf(
            DensityUtil.dp2px(66f), DensityUtil.dp2px(123f)))
        val animAlpha = ObjectAnimator.ofFloat(
            mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha",
            *floatArrayOf(0f, 1f))
        val animArrowRightUpDown = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
            "scaleY", *floatArrayOf(1f, 0.8f, 1f))
        val animArrowRightLeftRight = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
            "scaleX", *floatArrayOf(1f, 0.8f, 1f))
        val animArrowRightAlpha = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
            "alpha", *floatArrayOf(1f, 0f))
        val animArrowLeftUpDown = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleY",
            *floatArrayOf(1f, 0.8f, 1f))
        val animArrowLeftLeftRight = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "scaleX",
            *floatArrayOf(1f, 0.8f, 1f))
        val animArrowLeftAlpha = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "alpha",
            *floatArrayOf(0f, 1f))
        val animationSet = AnimatorSet()
        // In this AnimatorSet chain each after(...) animator finishes before the width and alpha
        // pair starts, and each before(...) animator starts when that pair ends.
        animationSet.play(animWidth).with(animAlpha).after(animArrowRightUpDown)
            .after(animArrowRightLeftRight).after(animArrowRightAlpha)
            .before(animArrowLeftUpDown).before(animArrowLeftLeftRight)
            .before(animArrowLeftAlpha)
        animationSet.setDuration(600)
        animationSet.start()
    }

	/**
	 * Ordinary-room layout. It shows the common header, toolbar and input, hides the station
	 * parts, then fills the name, id, viewer count and host controls.
	 */
	private fun bindRoomInfo(roomInfo: ChatRoomInfo) {
		mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.VISIBLE
		mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE

		mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.VISIBLE
		mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.GONE
		mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
		mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE

		// On a rejoin with music playing and its icon hidden, the icon is restored through
		// onMusicIconChanged; otherwise the icon is cleared and hidden. A fresh join also pops up
		// the host's note, with true as the last argument.
		if (AudioRoomManager.isReJoin()) {
			if (MusicManager.instance.getPlayingMusic() != null && mPresent.findViewById<ImageView>(R.id.music_iv).visibility == View.GONE) {
				onMusicIconChanged(MusicManager.instance.isPlaying)
			} else {
				mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
				mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
			}
		} else {
			RoomNoticePopupWindow(this, mPresent.findViewById<TextView>(R.id.notice_tv), roomInfo.joinChatBean.host_info.note, true)
			mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
			mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
		}

		// The host sees neither the follow button nor the go button.
		if (AudioRoomManager.isRoomHost()) {
			mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
			mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.GONE
		} else {
			mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.VISIBLE
			mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.VISIBLE
		}
		// host_info.way becomes the chat mode that the mic buttons read.
		AudioRoomManager.setChatMode(roomInfo.joinChatBean.host_info.way)
		AudioRoomManager.mRoomGoodNumber = roomInfo.joinChatBean.host_info.room_good_number
		// room_good_number 0 means there is no special number, so the plain "ID:" view shows the
		// room id. Any other value is shown in room_id_liang instead.
		if (roomInfo.joinChatBean.host_info.room_good_number == 0) {
			mPresent.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
			mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.GONE
			mPresent.findViewById<TextView>(R.id.room_id).setText("ID:" + AudioRoomManager.getRoomSession()?.roomId)
		} else {
			mPresent.findViewById<TextView>(R.id.room_id).visibility = View.GONE
			mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.VISIBLE
			mPresent.findViewById<TextView>(R.id.room_id_liang).setText(roomInfo.joinChatBean.host_info.room_good_number.toString())
		}

		mPresent.findViewById<MarqueeTextView>(R.id.main_tv).setText(roomInfo.joinChatBean.host_info.name)
		mPresent.findViewById<MarqueeTextView>(R.id.main_tv).startScroll()
		// The viewer count here comes from host_info.online_int; handleRoomJoin later recomputes
		// it from the online ids.
		mPresent.findViewById<TextView>(R.id.chat_online_num).setText(roomInfo.joinChatBean.host_info.online_int.toString() + "观看")
		// The speaking ring starts visible only on a rejoin. updateMicSpeaking controls it
		// afterwards.
		mPresent.findViewById<PAGView>(R.id.mic_water).visibility = if (AudioRoomManager.isReJoin()) View.VISIBLE else View.GONE
		// The verification tip shows when certification is 1 and identify_status is not 2.
		if (UserInfoManager.instance.getUserInfo()?.certification == 1 && UserInfoManager.instance.getUserInfo()?.identify_status != 2) {
			showAttestationTip()
		}
	}

	/**
	 * Ordinary-room host block. charmType 0 shows mike; other types show own_mike, formatted by
	 * numberFormat. A value of 0 or more gets the red icon and background, a negative value the
	 * blue ones. Example: charmType 0 with mike -20 gives blue.
	 */
	private fun bindHostInfo(hostInfo: UserInfo) {
		mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.VISIBLE
		val charm = (if (AudioRoomManager.getRoomSession()?.charmType == 0) numberFormat(hostInfo.mike) else 
				numberFormat(hostInfo.own_mike))
		mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = charm
		mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
				if ((if (AudioRoomManager.getRoomSession()?.charmType == 0) hostInfo.mike else hostInfo.own_mike) >= 0) R.drawable.chatting_icon_charm_red else R.drawable.chatting_icon_charm_blue,
				0, 0, 0)
		mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).backgroundResource = if ((if (AudioRoomManager.getRoomSession()?.charmType == 0)
								hostInfo.mike
							else
								hostInfo.own_mike) >= 0) R.drawable.chatting_bg_charm else R.drawable.chatting_bg_charm_blue
		ImgUtil.loadWebpGif(this, hostInfo.avatar, mPresent.findViewById<SimpleDraweeView>(R.id.host_icon_iv))
		// When the followed user from inputText is the host, the host seat is bound once and
		// inputText is cleared.
		if (TextUtils.equals(inputText, hostInfo.uid.toString())) {
			inputText = ""
			mPresent.findViewById<MicView>(R.id.mic_rv).bindHostMic(hostInfo, mPresent.findViewById<TextView>(R.id.tv_homeowner_bg),
					mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.toString())
		}
		// An empty seat_frame hides the frame view. Otherwise the frame animation loads with
		// Int.MAX_VALUE as its repeat argument.
		if (TextUtils.isEmpty(hostInfo.seat_frame)) {
			mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.GONE
		} else {
			mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.VISIBLE
			mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(0)
			ImgUtil.loadWebpGif(this, hostInfo.seat_frame, mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv), Int.MAX_VALUE)
		}
		mPresent.findViewById<TextView>(R.id.host_name_tv).text = (hostInfo.nickname)
		// state 0 shows the offline badge. Otherwise status 2 shows the disabled-mic badge and any
		// other status the transparent one.
		if (hostInfo.state == 0) {
			mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_host_offline)
		} else {
			if (hostInfo.status != 2) {
				mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
			} else {
				mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
			}
		}
	}

    /** 导流区域收起动画 */
    private fun playDiversionAnimation() {
        var wlbBean = ViewAnimFactory()
        //布局需要匹配使用
        wlbBean.bindView(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        var widthAnim: ObjectAnimator =
            ObjectAnimator.ofInt(wlbBean, "width", DensityUtil.dp2px(123f), DensityUtil.dp2px(66f))
        var alphaAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 1.0f, 0.0f)

        var iv_arrow_start = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
            "scaleY",1.0f,0.8f,1.0f
        )
        var iv_arrow_start1 = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
            "scaleX",1.0f,0.8f,1.0f
        )
        var iv_arrow_start2 = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
            "alpha",0f,1.0f
        )
        var iv_arrow_center3 = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
            "scaleY",1.0f,0.8f,1.0f
        )
        var iv_arrow_center4 = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
            "scaleX",1.0f,0.8f,1.0f
        )

        var iv_arrow_center5 = ObjectAnimator.ofFloat(
            mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
            "alpha",1f,0.0f
        )

        var animatorDiversion = AnimatorSet()
        // Collapses in three 600ms phases. First the left arrow bounces and fades out. Then the
        // width goes from 123dp to 66dp while the details fade out. Last the right arrow bounces
        // and fades back in.
        animatorDiversion.play(widthAnim).with(alphaAnim).after(iv_arrow_center3).after(iv_arrow_center4).after(iv_arrow_center5).before(iv_arrow_start).before(iv_arrow_start1).before(iv_arrow_start2)
        animatorDiversion.setDuration(600)
        animatorDiversion.start()

    }

    private var pageIndex: Int = 0

    private var isFirst: Boolean = true

    private var joinChatHostInfo: JoinChatBean.HostInfoBean? = null

    /**
     * Station rooms follow the host through userVm and then call sendFollowMessage. Other rooms
     * call roomVm.followChat, whose result returns through followChatLiveData.
     */
    private fun followChat() {
        val roomSession = AudioRoomManager.roomSession
        // 房间类型为2时关注主持人，否则交给roomVm处理
        if (roomSession != null && roomSession.roomType == 2) {
            userVm.follow(true, AudioRoomManager.roomSession!!.hostUid,
                LifeCircleCallBack<Any?>(this.lifecycle) {
                    sendFollowMessage()
                })
        } else {
            roomVm.followChat()
        }
    }

    /**
     * Milk-tea coupon barrage on gift_fv, shown for 5000ms. The nickname is inserted into the HTML
     * without escaping.
     */
    private fun showMilkTeaCoupon(msg: NormalMsg) {

        val luckGiftView = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        val contentTv = luckGiftView.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
        contentTv.text = Html.fromHtml("恭喜 <font color='#FFCA00'>" + msg.nickname + "</font>集齐100张奶茶券，成功激活一杯奶茶")
        luckGiftView.findViewById<LinearLayout>(R.id.relativeLayout2)
            .setBackgroundResource(R.drawable.milk_tea_coupon)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).stayTime = 5000
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(luckGiftView)
        luckGiftView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startScroll()

    }

    /*** 展示礼物消息*/
    private fun showLuckGift(msg: NormalMsg) {
        // An is_mysterious value of 1 hides the gift name behind a fixed label. Otherwise the grab
        // name is shown with the multiplier. The luck barrage line shows it for 5000ms.
        val luckGiftView = View.inflate(this, R.layout.chatting_room_gift, null)
        if (msg!!.contents!!.is_mysterious == 1) {
            luckGiftView.findViewById<MarqueeTextView>(R.id.tv_content).text =
                msg!!.nickname + " 送的 " + "神秘礼物" + " 获得" + msg!!.contents!!.mutil + "倍大奖！"
        } else {
            luckGiftView.findViewById<MarqueeTextView>(R.id.tv_content).text =
                msg!!.nickname + " 送的 " + msg!!.contents!!.grab + " 获得" + msg!!.contents!!.mutil + "倍大奖！"
        }

        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv).stayTime = 5000
        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv).addBarrage(luckGiftView)
    }

    /**
     * True when the index exists in the station seat list. Server seat types start at 1, so
     * callers pass type - 1. With eight seats, type 3 gives index 2 and passes, and type 0 gives
     * -1 and is rejected.
     */
    private fun isSeatIndex(index: Int): Boolean =
        index in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size

    /**
     * Seat changes for station rooms. Leaves (down, removed, quit, kicked) search the seats by uid
     * and put an empty placeholder with the seat's 1-based number there, keeping status 2 and
     * otherwise using 0. Joins and setting changes replace the seat at type - 1 once isSeatIndex
     * confirms it exists.
     */
    private fun dispatchMicAction(bean: ActionMsgBean) {
        when (bean.action) {
            MsgType.DOWN_FROM_MIC.value -> {
                val msgBean = bean as MsgBean
                //判断是否自己主动下麦，如果是则清除漂浮的音乐动画
                if (msgBean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    MusicManager.instance.stop()
                    mPresent.findViewById<ImageView>(R.id.station_music_iv)!!.visibility = View.GONE
                }

                val micSize: Int = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    if (msgBean.msg!!.fromUserInfo.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.type = index + 1
                        newUserInfo.status = if (status == 2) 2 else 0
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }
            MsgType.UP_TO_MIC.value -> {
                //主动上麦和抱上去
                //增加loading状态
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.fromUserInfo.type - 1)) {
                    // markSeatWaiting runs before updateMic, so the seat is marked for the joining
                    // user before its data is replaced.
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.markSeatWaiting(bean1.msg!!.fromUserInfo)
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.fromUserInfo.type - 1, bean1.msg!!.fromUserInfo)
                }
            }
            MsgType.BAN_MIC.value -> {
                //禁麦
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            MsgType.BAN_USER_MIC.value -> {
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            MsgType.APPLY_MIC_AGREE.value -> {
                //同意申请
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            MsgType.REMOVE_MIC.value -> {
//                管理员抱下麦
                val micSize: Int = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    bean as MsgBean
                    if (bean.msg!!.toUserInfo!!.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.type = index + 1
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.status = if (status == 2) 2 else 0
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }
            MsgType.LEVEL_CHAT.value -> {
                val micSize: Int = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    if ((bean as MsgBean).msg!!.fromUserInfo.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.type = index + 1
                        newUserInfo.status = if (status == 2) 2 else 0
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }

            MsgType.MIC_CTRL.value, MsgType.SWITCH_MYSTERY.value, MsgType.REFRESH_MIC.value -> {
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.fromUserInfo.type - 1)) {
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.updateMic(
                        bean1.msg!!.fromUserInfo.type - 1,
                        bean1.msg!!.fromUserInfo
                    )
                }
            }
            MsgType.LOCK_MIC.value -> {
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            // An emoji plays on the sender's seat only when emojiBean is present and the seat
            // index exists.
            MsgType.EMOJI.value -> {
                val emojiItemMsg = bean as EmojiItemMsg
                emojiItemMsg.let { item ->
                    if (item.emojiBean != null && isSeatIndex(item.msg!!.fromUserInfo.type - 1)) {
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .playEmoji(item.msg!!.fromUserInfo.type - 1, item.emojiBean)
                    }
                }
            }
            MsgType.KICK_OUT.value -> {
                val micSize: Int = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    if ((bean as MsgBean).msg!!.toUserInfo!!.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.type = index + 1
                        newUserInfo.status = if (status == 2) 2 else 0
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }
        }
    }

    /**
     * 管理送礼部分的动画对象
     */
    private var state = 0

    /**
     * Ordinary seat list. It is stored on the session, drawn in MicView, and given the followed
     * user from inputText once. It may then restore a running PK, tell the seat-count listeners
     * the new size and repaint the last latency value.
     */
    private fun updateMicList(list: ArrayList<UserInfo>) {
        (AudioRoomManager.roomSession as ChatRoomInfo).micList = list
        mPresent.findViewById<MicView>(R.id.mic_rv).followUserId = inputText
        inputText = ""

        mPresent.findViewById<MicView>(R.id.mic_rv).setData(list)
        mPresent.findViewById<MicView>(R.id.mic_rv).setVisibility(View.VISIBLE)
        mPresent.findViewById<TextView>(R.id.delay_tv).visibility = View.VISIBLE

        AudioRoomManager.roomSession?.let {
            // PK views are restored only in roomType 1, with a PK status other than normal and
            // exactly 8 seats. Without red-team data the team info is fetched again. Otherwise the
            // view follows the status, and the time is resynced while in PK or punishment.
            if(it.roomType == 1 && (AudioRoomManager.roomSession?.pkStatus ?: 0) != PkType.status_in_normal.value){
                if((AudioRoomManager.roomSession as ChatRoomInfo).micList?.size ==8){
                    (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.pk_info.run {
                        if(red == null) {
                            roomVm.getPkTeamInfo()
                        } else {
                            when (AudioRoomManager.roomSession?.pkStatus ?: 0) {
                                PkType.status_in_pk.value -> {
                                    pkManager.showPk(this)
                                    syncPkTime()
                                }
                                PkType.status_in_punish.value -> {
                                    pkManager.showPunish(this)
                                    syncPkTime()
                                }
                                PkType.status_in_punish_end.value -> {
                                    pkManager.showPunishEnd(this)
                                }
                            }
                        }
                    }
                }

            }
        }

        MicNumberManager.getListeners().forEach {
            it.onMicNumberChanged(mPresent.findViewById<MicView>(R.id.mic_rv).micList.size)
        }
        channelVm.networkDelayLiveData.value?.let { mPresent.findViewById<TextView>(R.id.delay_tv).text = "${it}ms" }
    }

    private fun dispatchMicList(mic: ArrayList<UserInfo>) {
        // micUserInfos takes the server list before routing, so the gift dialog sees it even in
        // station rooms.
        micUserInfos = mic
        when (AudioRoomManager.roomSession?.roomType == 2) {
            true -> {
                setMicList2(mic)
            }
            else -> updateMicList(mic)
        }
    }

    /**
     * Own room-user info. The manager flag, chat closure, seat position and lucky coins go into
     * shared state first, because the mode and button updates below read them.
     */
    private fun applyRoomUserInfo(u: RoomUserInfo) {

        AudioRoomManager.userRole = u.is_manager
        AudioRoomManager.mCloseChat = u.screen
        AudioRoomManager.micPosition = u.type
        UserInfoManager.getUserInfo()?.setAccountLuckCoin(u.lucky)

        when (AudioRoomManager.roomSession?.roomType == 2) {
            true -> {
                updateChatMode(u)

            }
            else -> updateApplyListState(u)
        }

        updateMicButtons()

    }

    /**
     * Barrage for a large goddess reward, shown for 5000ms on gift_fv with the chest name and
     * prize highlighted.
     */
    private fun showChestBarrage(msg: NormalMsg) {
        val fullView: View = View.inflate(this, R.layout.chatting_full_service_goddess, null)
        fullView.findViewById<MarqueeTextView>(R.id.tv_content).text =
            Html.fromHtml(
                "<font color='#E4B9E8'>恭喜</font>${msg.nickname}" +
                        "<font color='#E4B9E8'>送出</font>" +
                        "${msg.grab_name}" +
                        "<font color='#ffec2b'>${msg.chest_name}</font>,<font color='#E4B9E8'>开出</font>" +
                        "<font color='#ffec2b'>${msg.grab_name}</font>"
            )
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(fullView)
        fullView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
        //开宝箱
    }

    private var lastEventTime = 0L

    /**
     * Draws the PK bar on ll_pk. diff is the red amount minus the blue amount. Example: red 500
     * and blue 300 give diff 200; if this room is red (red_id equals the room id) the bar uses
     * pk_pb_red, otherwise pk_pb_blue. Statuses 1 and 2 show progress, 3 shows the result, and 0
     * hides the bar.
     */
    private fun updatePkStatus(bean: RoomPkInfoBean) {
        //更新pk进度
        val diff = bean.red_amount.toInt() - bean.blue_amount.toInt()
        when(bean.status){
            //pk状态 3pk结束
            1,2->{
                val thumbLp = mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                    .layoutParams as ConstraintLayout.LayoutParams
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_con_img)
                // An end_time other than "0" starts a timer of that many seconds. While it ticks,
                // the countdown shows and the thumb sits 3dp down over the large background. When
                // it finishes, the thumb moves to 7dp over the small background.
                if (!TextUtils.equals(bean.end_time,"0")) {
                    object : CountDownTimer(bean.end_time.toLong() * 1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).setVisibility(View.VISIBLE)
                            thumbLp.topMargin = DensityUtil.dp2px(3f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = thumbLp
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_bg)
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).setText("倒计时：" + Utility.secToTime2(millisUntilFinished / 1000))
                        }

                        override fun onFinish() {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).setVisibility(View.GONE)
                            thumbLp.topMargin = DensityUtil.dp2px(7f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = thumbLp
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_small_bg)
                        }
                    }.start()
                }

                if (TextUtils.equals(bean.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                    }
                } else {
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                    }
                }
            }
            // The result stays for end_time seconds, then ll_pk hides. It is a win when this room
            // is red and diff is above 0, or blue and diff is below 0; a diff of 0 shows a draw.
            3->{
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.VISIBLE
                object : CountDownTimer(bean.end_time.toLong() * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.GONE
                    }
                }.start()
                if (TextUtils.equals(bean.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)

                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                } else {
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                }
            }

            0->{
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.GONE
            }
        }
    }

    /**
     * Seat changes for ordinary rooms, applied to MicView. Afterwards micUserInfos is reloaded
     * from MicView so the gift dialog sees the change.
     */
    private fun dispatchMicMessage(value: ActionMsgBean) {
        when (value.action) {
            MsgType.UP_TO_MIC.value -> { //上麦
                // The joining user's old seat is first turned back into a vacancy, then the seat
                // at type - 1 takes the user.
                mPresent.findViewById<MicView>(R.id.mic_rv).replaceWithVacancy((value as MsgBean).msg!!.fromUserInfo)
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    value.msg!!
                        .fromUserInfo.type - 1, value.msg!!.fromUserInfo
                )
                updateGiftDialogMics()
            }
            MsgType.DOWN_FROM_MIC.value -> { //下麦
                value as MsgBean
                val bean = value.msg!!
                // The local user left the seat. In charmType 1 rooms the seat position resets to 0
                // and the charm data is fetched again. Music stops in every case.
                if (bean.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    if (AudioRoomManager.getRoomSession()
                            ?.charmType == 1
                    ) {
                        AudioRoomManager.setMicPosition(0)
                        Log.e("123", "\u4e0b\u9ea6666666666666666666666666")
                        roomVm.fetchPitMikeInfo()
                    }
                    MusicManager.instance.forceStop()
                    mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE

                }
                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).micList.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).micList[index] as UserInfo
                    if (value.msg!!.fromUserInfo.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        info.nickname = "虚位以待"
                        info.type = index + 1

                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        info.own_mike = 0L
                        info.avatar = ""
                        mPresent.findViewById<MicView>(R.id.mic_rv).bindMic(
                            index, info,
                            AudioRoomManager.getRoomSession()
                                ?.charmType == 1
                        )
                    }
                }
                updateGiftDialogMics()
            }
            MsgType.BAN_MIC.value -> { //禁麦
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )

            }
            MsgType.BAN_USER_MIC.value -> { //封禁
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )
            }
            MsgType.APPLY_MIC_AGREE.value -> { //同意上麦
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )
                updateGiftDialogMics()
            }
            MsgType.REMOVE_MIC.value -> { //抱下麦
                value as MsgBean
                if (value.msg!!.toUserInfo != null) {
                    if (value.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.getUid()) {
                        if (AudioRoomManager.getRoomSession()
                                ?.charmType == 1
                        ) {
                            roomVm.fetchPitMikeInfo()
                        }
                    }
                }

                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).micList.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).micList[index] as UserInfo
                    if (value.msg!!.toUserInfo!!.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        // Placeholders for removed and kicked users carry the seat number in front
                        // of the text; for example, the second seat starts with "2".
                        info.nickname = "${index + 1}虚位以待"
                        info.type = index + 1
                        info.avatar = ""
                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        mPresent.findViewById<MicView>(R.id.mic_rv).bindMic(
                            index,
                            info,
                            AudioRoomManager.getRoomSession()
                                ?.charmType == 1
                        )
                    }
                }
                updateGiftDialogMics()
            }
            MsgType.LEVEL_CHAT.value -> {

                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).micList.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).micList[index] as UserInfo
                    if ((value as MsgBean).msg!!.fromUserInfo.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        info.nickname = "虚位以待"
                        info.type = index + 1
                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        info.own_mike = 0L
                        info.avatar = ""
                        mPresent.findViewById<MicView>(R.id.mic_rv).bindMic(
                            index, info,
                            AudioRoomManager.getRoomSession()
                                ?.charmType == 1
                        )

                    }
                }
                updateGiftDialogMics()
            }
            MsgType.MIC_CTRL.value, MsgType.SWITCH_MYSTERY.value, MsgType.REFRESH_MIC.value -> {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!
                        .fromUserInfo.type - 1, value.msg!!.fromUserInfo
                )
            }
            MsgType.LOCK_MIC.value -> {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )

            }
            MsgType.EMOJI.value -> { //表情
                value as EmojiItemMsg
                if (value.emojiBean != null) {
                    mPresent.findViewById<MicView>(R.id.mic_rv).playEmoji(value.msg!!.fromUserInfo.type - 1, value.emojiBean!!)
                }

            }
            MsgType.KICK_OUT.value -> { //踢出房间
                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).micList.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).micList[index] as UserInfo
                    if ((value as MsgBean).msg!!.toUserInfo?.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        info.nickname = "${index + 1}虚位以待"
                        info.type = index + 1
                        info.avatar = ""
                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(index, info)
                        if (AudioRoomManager.getRoomSession()
                                ?.charmType == 1
                        ) {
                            roomVm.fetchPitMikeInfo()

                        }
                    }
                }
                updateGiftDialogMics()
            }
            MsgType.CLEAR_MIKE.value -> {
                value as MsgBean
                // Charm is reset on the seat at type - 1. A message without a receiver, or with
                // receiver type 0, is skipped.
                if (value.msg!!.toUserInfo != null && value.msg!!.toUserInfo!!.type != 0) {
                    mPresent.findViewById<MicView>(R.id.mic_rv).resetCharm(value.msg!!.toUserInfo!!.type - 1)
                }
            }
            MsgType.INVITE_TO_MIC.value -> {
                // The invited seat number is recorded as the user's mic position.
                AudioRoomManager.setMicPosition((value as MsgBean).msg!!.toUserInfo!!.type)
            }
        }
        micUserInfos = mPresent.findViewById<MicView>(R.id.mic_rv).micList
    }

    /**
     * Ordinary rooms: the applicant list button is shown to every role except visitor, and
     * non-hosts get the follow button state.
     */
    private fun updateApplyListState(data: RoomUserInfo) {

        if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) { //观众 隐藏 申请上麦 管理员
            mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.VISIBLE
        } else {
            mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.GONE
        }
        // 关注状态
        if (!AudioRoomManager.isRoomHost())
            updateFollowButton(data.is_follow == 1)
    }

    /**
     * Followed: translucent dark background with grey text. Not followed: white background with
     * purple text. Both use 15dp corners.
     */
    private fun updateFollowButton(followed: Boolean) {
        if (followed) {
            mPresent.findViewById<TextView>(R.id.follow_btn).apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor("#33000000"))
                    .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                    .build()
                text = "已收藏"
                setTextColor(Color.parseColor("#FF999999"))
            }

        } else {
            mPresent.findViewById<TextView>(R.id.follow_btn).apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor("#ffffff"))
                    .setGradientAngle(270)
                    .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                    .build()
                text = "收藏"
                setTextColor(Color.parseColor("#FF672BFF"))
            }
        }
    }

    /**
     * Barrage for a treasure-hunt prize, showing the coin value and the prop, shown for 5000ms.
     */
    private fun showEggyMessage(msg: NormalMsg) {
        val fullServiceView: View = View.inflate(this, R.layout.chatting_full_service_eggy, null)
        fullServiceView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).text =
            Html.fromHtml(
                "恭喜 " +
                        "<font color='#FFCA00'>" + msg.nickname + "</font>" +
                        "从寻宝获得价值 <font color='#FFCA00'>" + msg.grab_coin + "</font> 金币的" +
                        "<font color='#FFCA00'>" + msg.prop + "</font>"
            )
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(fullServiceView)
        fullServiceView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startScroll()
    }

    /**
     * Station layout. It shows the station parts, stores the special number, contribution, stay
     * time and guard count, then fills the labels, host controls and guard strip.
     */
    private fun updateRoomInfo(data: ChatRoomInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility =
            View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility =
            View.VISIBLE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility =
            View.VISIBLE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility =
            View.VISIBLE
        mPresent.findViewById<TextView>(R.id.follow_btn).visibility =
            View.GONE
        AudioRoomManager.mRoomGoodNumber = data.joinChatBean.host_info.room_good_number
        AudioRoomManager.setContribute(data.joinChatBean.host_info.popularity_int)
        countdownSeconds = data.joinChatBean.host_info.stay_time
        retryCount = data.joinChatBean.host_info.guard_num

        if (AudioRoomManager.isReJoin()) {
            if (MusicManager.instance.getPlayingMusic() != null && mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility == View.GONE) {
                onMusicIconChanged(MusicManager.instance.isPlaying)
            } else {
                mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
                mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility =
                    View.GONE
            }
        } else {
            mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
            mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility =
                View.GONE
        }
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).visibility =
            if (AudioRoomManager.isRoomHost()) View.GONE else View.VISIBLE

        // The host and guards see the guard count; viewers who are not guards see the join prompt.
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text =
            if (AudioRoomManager.isRoomHost()) {
                "${retryCount}人守护"
            } else if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1)
                "守护主播"
            else
                "${retryCount}人守护"
        ImgUtil.loadCropped(
            this,
            data.joinChatBean.host_info.guard_first,
            mPresent.findViewById<CircleImage>(R.id.guard_star_header_iv),
            R.drawable.chatting_mic_default
        )

        // Energy is popularity plus five per online viewer. Example: popularity 200 with 12 online
        // gives 260. The two-character label takes the cyan span.
        val msg = "能量：" + (data.joinChatBean.host_info.popularity_int + data.joinChatBean.host_info.online_int * 5)
        val builder = SpannableString(msg)
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mPresent.findViewById<TextView>(R.id.power_tv).text = builder
        // A special number of 0 shows the room id without an icon; otherwise the number shows with
        // the special-number icon.
        mPresent.findViewById<TextView>(R.id.station_room_id).text =
            "ID：${if (data.joinChatBean.host_info.room_good_number == 0) AudioRoomManager.roomSession?.roomId else data.joinChatBean.host_info.room_good_number}"
        mPresent.findViewById<TextView>(R.id.station_room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (data.joinChatBean.host_info.room_good_number == 0) 0 else R.drawable.chatting_room_icon_liang,
            0,
            0,
            0
        )
        mPresent.findViewById<TextView>(R.id.station_chat_online_num).text =
            data.joinChatBean.host_info.online_int.toString() + "观看"
        // The host sees the live timer and the applicant-list image on the go button.
        if (AudioRoomManager.isRoomHost()) {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_apply_list_btn)
        } else {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_up_to_mic)
        }
        mPresent.findViewById<MyMarqueeTextView>(R.id.station_main_tv).text =
            data.joinChatBean.host_info.name
        // Slot 0 starts as an empty placeholder that the first mic_list entry replaces; later
        // entries are appended. A null list leaves one empty entry, and a list of three gives
        // three entries.
        guardHeaders.clear()
        guardHeaders.add(UserInfo())
        data.joinChatBean.mic_list?.forEachIndexed { index, userInfo ->
            if (index == 0) {
                guardHeaders.set(index, userInfo)
            } else {
                guardHeaders.add(userInfo)
            }
        }
        guardHeaderAdapter.notifyDataSetChanged()
        mPresent.findViewById<WaveView>(R.id.station_mic_water).visibility =
            if (AudioRoomManager.isReJoin()) View.VISIBLE else View.GONE
    }

    /**
     * Host-centred effects: host emojis over the host avatar, seat-frame refreshes, the host charm
     * reset, and the host's mic badge.
     */
    private fun handleActionMsg(bean: ActionMsgBean) {
        when (bean.action) {
            MsgType.EMOJI.value -> {
                val msg = bean as EmojiItemMsg
                // Only emojis sent by the host are shown here. A new one is ignored while either
                // host emoji view is still visible or when emojiBean is missing.
                if (msg.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
                    // Only one host emoji animation is shown at a time
                    if (mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility != View.VISIBLE
                            && mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility != View.VISIBLE
                            && msg.emojiBean != null) {
                        // emoji_id and emoji_group_id choose the view, the fourth argument of
                        // loadImageAuto and the result player (dice, spin, coin, mic number, game
                        // number). Unknown ids fall back to the plain GIF.
                        when (msg.emojiBean!!.emoji_id) {
                            1 -> {
                                if (msg.emojiBean!!.emoji_group_id == 1) {
                                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    DiceUtil.playDice(mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                                } else {
                                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                                }
                            }
                            35 -> {
                                if (msg.emojiBean!!.emoji_group_id == 1) {
                                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 3)
                                    SpinUtil.playSpin(mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                                } else {
                                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                                }
                            }
                            36 -> {
                                if (msg.emojiBean!!.emoji_group_id == 1) {
                                    mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv), 1)
                                } else {
                                    mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                                }
                            }
                            75 -> {
                                mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 4)
                                CoinUtil.playCoin(mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                            }
                            77 -> {
                                mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 4)
                                MicNumberUtil.playMicNumber(mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                            }
                            89 -> {
                                mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 2)
                                GameNumberUtil.playGameNumber(mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout), msg.emojiBean!!.emoji_result.toString(), true)
                            }
                            else -> {
                                mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                            }
                        }
                    }
                }
            }
            MsgType.REFRESH_MIC.value -> {
                val bean2 = bean as MsgBean
                if (bean2.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                        loadSeatFrame(bean2, mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv))
                    } else {
                        loadSeatFrame(bean2, mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv))
                    }
                }
            }
            MsgType.CLEAR_MIKE.value -> {
                val bean1 = bean as MsgBean
                // A receiver seat type of 0 or 9 resets the host charm display to "0" with the red
                // icon and background.
                if (bean1.msg!!.toUserInfo?.type == 0 || bean1.msg!!.toUserInfo?.type == 9) {
                    mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatting_icon_charm_red, 0, 0, 0)
                    mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = "0"
                    mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).backgroundResource = R.drawable.chatting_bg_charm
                }
            }
            MsgType.MIC_CTRL.value -> {
                // Only the host's own view updates the host mic badge: status 2 shows the disabled
                // badge.
                if (AudioRoomManager.isRoomHost()) {
                    val msg = (bean as MsgBean).msg!!

                    if (msg.fromUserInfo.status != 2) {
                        mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
                    } else {
                        mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
                    }
                }
            }
        }
    }

    /**
     * Station title: shows the host's seat frame when one is set, and the host avatar as a circle.
     */
    private fun refreshUserSeat(info: UserInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.VISIBLE

        if (TextUtils.isEmpty(info.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.GONE
        } else {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.VISIBLE
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
            ImgUtil.loadWebpGif(this, info.seat_frame, mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
        }
        ImgUtil.loadCircleCropped(this, info.avatar, mPresent.findViewById<ImageView>(R.id.label_iv))
    }

    /**
     * Station seat list; the view becomes visible once data is set.
     */
    private fun setMicList2(mAdapter: ArrayList<UserInfo>?) {
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setData(mAdapter)
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.VISIBLE
    }

    private var currentPosition = 0

    // 根据守护、房管和贵族身份决定聊天模式
    private fun updateChatMode(roomUserInfo: RoomUserInfo){
        // Chat mode from guard, manager and noble status. Guard or manager who is noble gives 0.
        // Neither guard nor manager gives 2 when noble and 4 otherwise. The rest, guard or manager
        // without noble status, gives 3. noble_status needs a loaded user (!!).
        AudioRoomManager.chatMode = when {
            (roomUserInfo.is_guard != -1 || AudioRoomManager.isRoomManager()) && UserInfoManager.get()!!.noble_status -> 0
            roomUserInfo.is_guard == -1 && !AudioRoomManager.isRoomManager() -> {
                if (UserInfoManager.get()!!.noble_status) {
                    2
                } else {
                    4
                }
            }
            else -> 3
        }
        // Non-hosts get the follow button state from is_follow.
        if (!AudioRoomManager.isRoomHost()){
            updateFollowButton(roomUserInfo.is_follow == 1)
        }
    }

    /**
     * True when the newest rows are in view. All rows fitting on screen counts as the bottom. So
     * does a stopped list whose last visible row is within the last four. Example: 50 rows with
     * last visible 46 is at the bottom; 45 is not, or 46 while still scrolling is not.
     */
    private fun isWordListAtBottom(): Boolean {
        val layoutManager: LinearLayoutManager = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager as LinearLayoutManager // 获取 RecyclerView 的 LayoutManager
        val childCount: Int = layoutManager.childCount
        val itemCount: Int = layoutManager.itemCount
        val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
        val state = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollState

        return if (childCount >= itemCount) {
            count = 0
            true
        }else if (lastVisibleItemPosition >= itemCount - 4 && state == RecyclerView.SCROLL_STATE_IDLE) {
            count = 0
            true
        } else {
            if (count == 0){
                // Only the first miss sets the target, so later rows do not move the point where
                // the hint hides.
                count = itemCount - 1
            }
            false
        }
    }

    override fun onUserInfoClick(view: View, userInfo: UserInfo) {
        // isSingleClick filters double taps before the card opens.
        if (DoubleClickUtil.isSingleClick()) {
            showUserCard(userInfo)
        }
    }

    /**
     * 显示自定义消息，如获奖
     */

    override fun onRoomMsg(type: MsgType, roomId: String) {
        // Only WINNING_MSG reacts, by opening the gold egg dialog; every other type is ignored.
        when (type) {
            MsgType.WINNING_MSG -> GoldEggNewDialog().show(supportFragmentManager)
            else -> {
            }
        }
    }

    /**
     * Builds a local chat row attributed to the host, with user_role 2 set in place on the live
     * host value. The row is never sent. RADIO_ATTENTION is added only while the user does not
     * follow (isFollow 0); other types are always added.
     */
    private fun sendActionMsg(type: MsgType) {
        if (type == MsgType.RADIO_ATTENTION) {
            if (AudioRoomManager.isFollow() == 0) {
                val m = MsgBean().apply {
                    userAction = type.value
                }
                val msg = Msg().apply {
                    chatId = AudioRoomManager.roomSession!!.roomId
                    fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply {
                        user_role = 2
                    }
                    toUserInfo = UserInfo()
                    content = ""
                }
                m.msg = msg
                channelVm.addActionMsg(m)
                appendActionMsg(m)
            }
        } else {
            val m = MsgBean().apply {
                userAction = type.value
            }
            val msg = Msg().apply {
                chatId = AudioRoomManager.roomSession!!.roomId
                fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply {
                    user_role = 2
                }
                toUserInfo = UserInfo()
                content = ""
            }
            m.msg = msg
            channelVm.addActionMsg(m)
            appendActionMsg(m)
        }
    }

    /**
     * One bottom web dialog is reused. Its layout is set on every call, but while the dialog is
     * attached the new model is ignored and nothing opens.
     */
    @Synchronized
    fun showWebDialog(webModel: WebTransportModel?) {
        if (webBottomDialog == null) {
            webBottomDialog = WebBottomFragmentDialog2()
        }
        webBottomDialog?.setLayout(R.layout.dialog_fragment_liveroom_web)
        webBottomDialog?.run {
            if (!this.isAdded) {
                this@run.setWebModel(webModel)
                this@run.show(supportFragmentManager)
            }
        }
    }

    /**
     * A new card for every tap. Its "more" action opens the gift dialog with the current host,
     * seats and kissBean.
     */
    override fun showUserCard(bean: UserInfo) {
        personUserCardDialog = PersonUserCardDialog(bean, this)
        personUserCardDialog.setMoreListener(object : PersonUserCardDialog.PersonalClickMoreListener {
            override fun onMoreClick() {
                giftDialog.show(supportFragmentManager)
                giftDialog.setData(hostInfo2, micUserInfos, kissBean)
            }
        })
        personUserCardDialog.show(supportFragmentManager)
    }

    /**
     * Cleanup run from finish: timers, view models, gift callbacks, the IM listener, room and
     * connection listeners, music, and finally the gift animation factory, which is nulled so
     * later callbacks skip it.
     */
    private fun releaseResources() {
        countDownTimer?.cancel()
        firstChargeTimer?.cancel()
        roomVm.clear()
        channelVm.clear()
        clearGiftListeners()
        detach()
        LiveRoomListenerManager.removeListener(this)
        MusicManager.instance.release()
        ImConnectManager.removeListener(this)
        animationFactory?.onDestroy()
        animationFactory = null
    }

    /**
     * Central router for room action messages. Seat messages go to dispatchMicAction in station
     * rooms and to dispatchMicMessage otherwise. Chat rows go through appendActionMsg, barrage
     * types to their show* helpers, and PK types to pkManager. Unknown actions are ignored.
     */
    override fun onRoomMsg(bean: ActionMsgBean) {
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
                mPresent.findViewById<DCBTextView>(R.id.tvGoddessPrice).text = bean.goddess_price
            }
            MsgType.SERVERS_GODDESS_BIG_REWARD.value -> {
                if (bean is NormalMsg) {
                    mPresent.findViewById<GiftAnimView>(R.id.gift_view).enqueueSvga(
                        SVGUrlBean().apply {
                            type = 20
                            award = bean.award
                            avatar = bean.avatar
                            goddess_type = bean.goddess_type
                            nickname = bean.nickname
                            giftUrl = SvgaUrlConfig.countTimeUrl
                        }
                    )
                    mPresent.findViewById<GiftAnimView>(R.id.gift_view).enqueueSvga(
                        SVGUrlBean().apply {
                            type = 21
                            award = bean.award
                            avatar = bean.avatar
                            goddess_type = bean.goddess_type
                            nickname = bean.nickname
                            award_list = bean.award_list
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
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }
            }
            MsgType.BAN_MIC.value -> {
                // A ban on the local user refreshes the buttons before the seat update.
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
                // The local user took a seat. In charmType 1 rooms the seat position is stored and
                // charm data fetched; the buttons refresh in every case.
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

                // The local user quit. The seat position resets to 0 and the buttons refresh. When
                // ownInfo.type, read before the reset, is not 0, controlMic is sent with that seat
                // number. Other users' quits go to handleRoomJoin, which marks the host offline
                // when the host leaves.
                if ((bean as MsgBean).msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                    val type = (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.type
                    AudioRoomManager.micPosition = 0
                    Log.e("123", "下麦555555555555555555555555555")
                    updateMicButtons()
                    if (type != 0) {
                        roomVm.controlMic(this, type, false)
                    }
                } else {
                    handleRoomJoin(bean)
                }
                val uid = bean.msg!!.fromUserInfo.uid
            }

            MsgType.RED_PACKET_MSG.value -> {
                appendActionMsg(bean)
                bean as RedPacketMsg

                // The packet takes its sender's avatar, name and uid before it joins the list. A
                // countdown starts only when none is running.
                bean.collection!!.face = bean.msg!!.fromUserInfo.avatar
                bean.collection!!.nickname = bean.msg!!.fromUserInfo.nickname
                bean.collection!!.user_id = bean.msg!!.fromUserInfo.uid.toString()
                redPacketList.add(bean.collection!!)
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                    View.VISIBLE
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text =
                    redPacketList.size.toString() + "个"
                if (autoScrollEnabled) {
                    startRedPacketCountdown(redPacketList.get(0).expired_at * 1000 - System.currentTimeMillis())
                }
            }

            MsgType.RED_PACKET_BOARDCAST.value -> {
                showRedPacketMsg(bean as RedPacketMsg)
            }

            MsgType.SPECIAL_MSG.value -> {
                // The guard count rises only on this exact content string; every SPECIAL_MSG is
                // still added to the chat.
                if ((bean as MsgBean).msg!!.content == "守护了主播，Ta将获得守护的专属勋章和礼物") {
                    retryCount++
                    mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text =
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
                wordListAdapter.clearMessages()
                appendActionMsg(bean)
            }
            MsgType.OPEN_CHAT.value,
            MsgType.BAN_USER_WORD.value, MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value
            -> {
                appendActionMsg(bean)
            }
            // Closing the chat also dismisses an open input dialog.
            MsgType.CLOSE_CHAT.value -> {
                appendActionMsg(bean)
                if (inputDialog.dialog != null && inputDialog.dialog!!.isShowing) {
                    inputDialog.dismiss()
                }
            }
            MsgType.DELETE_GROUP.value -> {
                // Without a session the activity finishes with a toast; otherwise the closed-room
                // dialog shows the host icon, or an empty string when it is missing.
                if (AudioRoomManager.roomSession == null) {
                    ToastUtil.show(this, "房间已关闭")
                    finish()
                } else {
                    RoomClosedDialog((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean?.host_info?.icon ?: "").show(
                        supportFragmentManager
                    )
                }
            }

            MsgType.APPLY_MIC.value -> {
                updateApplyNotice()

            }
            MsgType.APPLY_MIC_AGREE.value -> {
                // Ignored without a receiver. When the receiver is the local user, the buttons
                // refresh before the seat update.
                if ((bean as MsgBean).msg!!.toUserInfo != null) {
                    if (bean.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.uid) {
                        updateMicButtons()
                    }
                    dispatchMicMessage(bean)
                }

            }

            MsgType.EMOJI.value -> {
                // Seat emojis play at once. Ordinary rooms also run the host effect immediately.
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
                // Handler() posts to this thread's looper. After 2000ms channelVm gets the emoji
                // and handleActionMsg runs again for the result.
                Handler().postDelayed({
                    channelVm.onEmojiMsg(bean)
                    handleActionMsg(bean)
                }, 2000)

            }

            MsgType.REMOVE_MIC.value, MsgType.INVITE_TO_MIC.value -> {
                // Removals and invites refresh the buttons after the seat change.
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    dispatchMicAction(bean)
                } else {
                    dispatchMicMessage(bean)
                }
                updateMicButtons()
            }
            MsgType.BAN_USER_MIC.value -> {
                dispatchMicMessage(bean)
                // When the ban hits the local user and the session's userType is not 0, the
                // buttons refresh.
                if ((bean as MsgBean).msg!!.toUserInfo != null && bean.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.uid) {
                    if (AudioRoomManager.roomSession?.userType != 0) {
                        updateMicButtons()
                    }
                }

            }
            MsgType.KICK_OUT.value -> {
                bean as MsgBean
                // A kick of the local user shows the receiver's msg and finishes. Other kicks
                // clear that user's seat unless the receiver type is 0.
                if (bean.msg!!.toUserInfo != null && UserInfoManager.uid == bean.msg!!.toUserInfo?.uid.toString()
                ) {
                    ToastUtil.showLong(this, bean.msg!!.toUserInfo?.msg!!)
                    finish()
                } else {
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
                // One receiver goes to sendGiftToUser, several go to sendGiftToUsers, and an empty
                // list does nothing.
                bean.msg!!.toUsers!!.let {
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
                // A chest gift is shown only when both receiver and gift bean exist.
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
                // The row is added unless the message came from the large IM group while that
                // group is closed.
                if (
                    (bean as MsgGiftMsg).msg!!.chatId != com.quararen.base.config.EnvironmentConfig.getInstance()
                        .appConfig
                        .imBigGroupID || DataConfig.isImBigGroupOpen()
                ) {
                    appendActionMsg(bean)
                }
                // Gifts at or above egg_floating_screen_cost also get a top notice.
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
                // The noble notice uses the message content as its text, with type -1.
                GiftManager.getInstance().showTopNotify(TopNotifyBean((bean as MsgBean).msg!!.content, R.drawable.living_bg_top_notify_noble).apply {
                    type = -1
                })

            }

            MsgType.ROOM_COLLECT.value -> {
                appendActionMsg(bean)
            }
            MsgType.FULL_SERVICE_GIFT.value -> {
                // Server-wide gifts become a barrage; see showFullServiceGift.
                showFullServiceGift(bean as MsgGiftMsg)
            }
            MsgType.SET_MIC_COUNT_DOWN.value -> {
                // Seat countdown settings changed, so roomVm fetches them again.
                roomVm.updateMicCountDown()
            }

            MsgType.REFRESH_MIKE.value -> {//刷新上麦信息
                (bean as MikeMsg).mikeBean?.let {
                    //忽略过期的麦位消息
                    if (it.serial_number <= roomId) {
                        return
                    }
                    // Example: last applied 17; a snapshot with 15 or 17 is dropped and 18 is
                    // applied and stored.
                    roomId = it.serial_number
                    // refreshMikeData runs on the main thread before the MicView refresh below.
                    refreshMikeData(bean)
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        mPresent.findViewById<MicView>(R.id.mic_rv).refreshCharmMike(bean)
                    } else {
                        mPresent.findViewById<MicView>(R.id.mic_rv).refreshMike(bean)
                    }
                }
            }
            MsgType.FULL_SERVICE_BALLOON_BANNER.value -> {
            }
            MsgType.FULL_SERVICE_BALLOON_ANIM.value -> {
                // The content is a template: "xxx" becomes the room name and "*" the gift number.
                // For a room name R and gift number 5, "xxx sent *" becomes "R sent 5".
                mPresent.findViewById<HotAirBalloonView>(R.id.balloon_view).play(
                    (bean as MsgBean).msg!!.content.replace(
                        "xxx", bean.msg!!.roomInfo.roomName
                    ).replace("*", bean.msg!!.roomInfo.giftNum)
                )
            }
            //PK信息
            MsgType.ROOM_PK_PUNISH_START.value -> {
                bean as PkInfoMsg
                // Skipped once the activity is destroyed.
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    pkManager.startPunish(this, bean.pkInfo)
                    syncPkTime()
                }
            }
            MsgType.ROOM_PK_END.value -> {
                pkManager.endPk()
            }
            MsgType.ROOM_PK_OVERTIME.value -> {

                // pk_time_rest seconds become milliseconds for MicView.
                mPresent.findViewById<MicView>(R.id.mic_rv).startPkOvertime(
                    (bean as PkInfoMsg).pkInfo.pk_time_rest.toLong() * 1000
                )
            }
            MsgType.ROOM_PK_OVERTIME_NOTICE.value -> {

                // Confirming the overtime dialog asks roomVm to add PK time.
                // showByAllowingStateLoss still shows it after the state has been saved.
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
                // Example: last applied 9; a message with 9 is dropped and 10 is applied and
                // stored.
                lastClickTime = bean.pkInfo.serial_number
                pkManager.updateRank(bean.pkInfo)
            }
            MsgType.REFRESH_HAT.value -> {
                // Hat changes update MicView directly.
                mPresent.findViewById<MicView>(R.id.mic_rv).refreshHat(bean as HatChangeMsg)
            }
            MsgType.SERVERS_GATHER_MILK.value -> {
                // Without an animation only the banner shows. With one, the animation plays only
                // when the message belongs to this room, and the banner shows in both cases.
                if ((bean as NormalMsg).animation.isNullOrEmpty()) {
                    showMilkTeaCoupon(bean)
                } else {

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
                // The server asks for a fresh banner list, which arrives through bannerLiveData.
                roomVm.getRoomBanner()
            }
            MsgType.SERVERS_IMMORTAL_SPIRIT.value -> {
                // Another room's event shows only the banner. In this room, without an animation,
                // a non-empty URL opens at once: centred when size is 2, bottom otherwise. With an
                // animation it plays, the banner shows, and the page opens 6000ms later through
                // onImmortalSpiritAnimEnd.
                if (!TextUtils.equals(
                        (bean as NormalMsg).room_id,
                        AudioRoomManager.roomSession?.roomId
                    )
                ) {
                    showMilkTeaCouponMsg(bean)
                } else {//播放动画，播发消息
                    if (bean.animation.isNullOrEmpty()) {
                        if (!bean.url.isNullOrEmpty()) {
                            val webTransportModel = WebTransportModel().apply {
                                url = bean.url
                                title = "仙气飘飘"
                                agentId = AudioRoomManager.roomSession?.hostUid
                                room_id = AudioRoomManager.roomSession?.roomId
                            }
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
                        showMilkTeaCouponMsg(bean)
                        Handler().postDelayed({
                            onImmortalSpiritAnimEnd(bean)
                        }, 6000)

                    }

                }

            }
            MsgType.HALL_PK_ENTRANCE.value -> {
                // Hall PK updates redraw the PK bar from the message's roomPkInfo.
                updatePkStatus((bean as MsgBean).msg!!.roomPkInfo)
            }

        }
    }

    /**
     * Order-taking entry from enter-room data. is_diversion 1 shows "taking orders", 0 shows the
     * idle button, and -1 hides both the entry and the task icon. The daily count is written in
     * every case.
     */
    private fun updateDiversion(bean: EnterRoomBean) {
        mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text = "今日可接" + bean.diversion_num + "次"
        this.diversionStatus = bean.is_diversion
        //-1 时隐藏接单入口
        when (bean.is_diversion) {
            1 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
            0 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.VISIBLE
            }
            -1 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility = View.GONE
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility = View.GONE
            }
        }
        //设置任务图标
        ImgUtil.loadImage(this, bean.anchor_task.icon, mPresent.findViewById<ImageView>(R.id.iv_up_mic))
        // The task icon's tap uses this payload's URL, throttled by canClick, and opens nothing
        // when the URL is empty.
        mPresent.findViewById<ImageView>(R.id.iv_up_mic).setOnClickListener {
            if (DoubleClickUtil.canClick()) {
                val model = WebTransportModel()
                model.url = bean.anchor_task.url
                model.title = "每日上麦奖励"
                model.agentId = AudioRoomManager.getRoomSession()?.hostUid
                if (model.url.isNotEmpty()) {
                    showWebDialog(model)
                }
            }

        }
    }

    /**
     * Barrage for a red packet in some room, shown for 5000ms. Tapping it joins that room through
     * RoomJoinOpt.
     */
    private fun showRedPacketMsg(redPacketMsg: RedPacketMsg) {
        val redPacketView = View.inflate(this, R.layout.chatting_full_service_red_packet, null)
        val msgTv2 = redPacketView.findViewById<MarqueeTextView>(R.id.msg_tv)
        msgTv2.text = Html.fromHtml(
            "<font color='#FFEC80'>" + redPacketMsg.msg!!.fromUserInfo.nickname + "</font>" + "在" + "<font color='#FFEC80'>" +
                    redPacketMsg.msg!!.roomInfo.roomName + "</font>" +
                    "直播间发了个</font>" + redPacketMsg.collection?.diamonds!! + "钻</font>的红包"
        )
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(redPacketView)
        redPacketView.findViewById<MarqueeTextView>(R.id.msg_tv).startScroll()

        redPacketView.setOnClickListener {
            RoomJoinOpt.joinRoom(this, redPacketMsg.msg!!.roomId)
        }
    }

    //执行奶茶劵广播
    private fun showMilkTeaCouponMsg(msg: NormalMsg) {
        // Barrage naming the room that set off the immortal spirit, shown for 5000ms.
        val redPacketView = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        val msgTv2 = redPacketView.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
        msgTv2.text = Html.fromHtml(
            "恭喜 ".plus(
                "<font color='#FFCA00'>".plus(
                    msg.room_name
                ).plus(
                    "</font>".plus(
                        "厅成功触发仙气飘飘"
                    )
                )
            )
        )
        redPacketView.findViewById<LinearLayout>(((R.id.relativeLayout2))).setBackgroundResource(R.drawable.fairy_spirit)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(redPacketView)
        redPacketView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startScroll()
    }

    /**
     *  显示语聊邀请的dialog
     * */
    fun showPushDialog(
        uid: String,
        nickname: String,
        type: Int,
        demand: String,
        auid: String
    ) {
        // Voice-chat invite. "Go chat" opens a private chat with the given uid and nickname and an
        // empty third argument.
        val videoChatDialog = VoiceInviteDialog(uid, nickname, type, demand, auid)
        videoChatDialog.show(supportFragmentManager)
        videoChatDialog.setGoChat { _uid, _nickname ->
            val c2cMsgDialog = MsgC2cChatDialog()
            c2cMsgDialog.setChatInfo(_uid, _nickname, "")
            c2cMsgDialog.show(supportFragmentManager)
        }
    }

    /**
     * 显示接单信息框dialog
     * */
    fun showPushUserDialog(
        auid: String,
        nickname: String,
        avatar: String,
        message: String,
        uid: String
    ) {
        // Order-taker notice; its "go chat" also opens a private chat dialog.
        val videoChatDialog = VoiceInviteUserDialog(nickname, avatar, message, auid, uid)
        videoChatDialog.show(supportFragmentManager)
        videoChatDialog.setGoChat { _uid, _nickname ->
            val c2cMsgDialog = MsgC2cChatDialog()
            c2cMsgDialog.setChatInfo(_uid, _nickname, "")
            c2cMsgDialog.show(supportFragmentManager)
        }
    }

    private fun getMicViewByUid(uid: Int): View? {
        // The host's uid maps to the host avatar. Any other uid is looked up in MicView, which can
        // return null.
        if (uid.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
            return findViewById<ImageView>(R.id.host_icon_iv)
        }
        return mPresent.findViewById<MicView>(R.id.mic_rv)?.getViewByUid(uid)
    }

    private fun mapUsersToViews(list: ArrayList<UserInfo>): ArrayList<View?> {
        // Keeps the list's order and includes null entries for users without a visible seat.
        val views = arrayListOf<View?>()
        list.forEach {
            views.add(getMicViewByUid(it.uid))
        }
        return views
    }

    /**
     * 主播信息
     */

    private fun showFullServiceGift(msg: MsgGiftMsg) {
        // Barrage for a server-wide gift. Gift ids 177, 140 and 139 get their own background and
        // others the common one. The text names sender, receiver, count and gift. Example: "A 送给 B
        // 3个 Rose".
        val view = View.inflate(this, R.layout.chatting_full_service_gift, null)
        val giftIcon = msg.giftBean.giftIcon
        if (giftIcon != null) {
            ImgUtil.loadImage(this, giftIcon, view.findViewById<ImageView>(R.id.gift_iv))
        }
        when (msg.giftBean!!.giftId) {
            177 ->
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_king)
            140 ->
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_ferriswheel)
            139 ->
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_unicorn)
            else ->
                view.findViewById<ImageView>(R.id.bg_iv).setImageResource(R.drawable.chatting_room_bg_common)
        }

        val spannableString = SpannableString(msg.msg!!.fromUserInfo.nickname +
                " 送给 " + msg.msg!!.toUserInfo!!.nickname + " " + msg.giftBean!!.giftNum + "个 " + (if (msg.giftBean!!.giftName == null) "" else msg.giftBean!!.giftName))
        if (msg.giftBean!!.giftId == 139) {
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#1C387E"))
            spannableString.setSpan(foregroundColorSpan, 0, msg.msg!!.fromUserInfo.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Each span starts at indexOf, the first occurrence of that name in the text. Gift 139
            // colours with a dark blue, others with yellow.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#1C387E")),
                    spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname),
                    spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname) + msg.msg!!.toUserInfo!!.nickname.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#1C387E")),
                    spannableString.indexOf(msg.giftBean!!.giftName),
                    spannableString.indexOf(msg.giftBean!!.giftName) + msg.giftBean!!.giftName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFEC00"))
            spannableString.setSpan(foregroundColorSpan, 0, msg.msg!!.fromUserInfo.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")),
                    spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname),
                    spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname) + msg.msg!!.toUserInfo!!.nickname.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFEC00")),
                    spannableString.indexOf(msg.giftBean!!.giftName),
                    spannableString.indexOf(msg.giftBean!!.giftName) + msg.giftBean!!.giftName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        view.findViewById<MarqueeTextView>(R.id.content_tv).text = spannableString
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3000L)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<MarqueeTextView>(R.id.content_tv).startMarquee()
    }

    /**
     * An empty seat_frame hides the frame view. Otherwise the frame loads with Int.MAX_VALUE as
     * its repeat argument.
     */
    private fun loadSeatFrame(msg: MsgBean, seatFrame: SimpleDraweeView) {
        if (TextUtils.isEmpty(msg.msg!!.fromUserInfo.seat_frame)) {
            seatFrame.visibility = View.GONE
        } else {
            seatFrame.visibility = View.VISIBLE
            seatFrame.setBackgroundResource(0)
            ImgUtil.loadWebpGif(this, msg.msg!!.fromUserInfo.seat_frame, seatFrame, Int.MAX_VALUE)
        }
    }

    /**
     * One centred web dialog is reused, and a model passed while the dialog is attached is
     * ignored.
     */
    @Synchronized
    fun showWebCenterDialog(model: WebTransportModel?) {
        if (webCenterDialog == null) {
            webCenterDialog = WebCenterFragmentDialog()
        }
        webCenterDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web_center)
        if (!webCenterDialog!!.isAdded) {
            webCenterDialog!!.setWebModel(model)
            webCenterDialog!!.show(supportFragmentManager)
        }

    }

    /**
     * The music menu either opens the song picker or, on close, stops the icon's animation and
     * hides it.
     */
    private fun showOperateMusicDialog(muiscView: View) {
        val dialog = OperateMusicDialog(this)
        dialog.setOnOperateMusic(object : OperateMusicDialog.OnOperateMusic {
            override fun onChooseMusic() {
                MusicDialog().show(supportFragmentManager)
            }

            override fun onClose() {
                muiscView.clearAnimation()
                muiscView.visibility = View.GONE
            }
        })
        dialog.show()
    }

    private fun handleRoomJoin(msgBean: MsgBean) {
        // A host join clears the host badge, and any other host action marks the host offline.
        if (msgBean.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.roomSession?.hostUid) {
            if (msgBean.userAction != null && msgBean.userAction == MsgType.JOIN_CHAT.value) {
                val hostStatus = findViewById<TextView>(R.id.host_status)
                hostStatus?.setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                val hostStatus = findViewById<TextView>(R.id.host_status)
                hostStatus?.setBackgroundResource(R.drawable.chatting_host_offline)
            }
        }

        if (msgBean.userAction != null && msgBean.userAction == MsgType.JOIN_CHAT.value) {
            // Entry effects are skipped for super managers. Body effects need both a body image
            // and non-zero effects; a mystery user shows level 0.
            if (msgBean.msg!!.fromUserInfo.super_manager != 1) {
                val mMkPenEffectsView = NobleEntryEffectsView(this)
                if (msgBean.msg!!.fromUserInfo.body_img.length > 0 && msgBean.msg!!.fromUserInfo.effects != 0) {
                    mMkPenEffectsView.showEntryEffects(msgBean.msg!!.fromUserInfo.effects
                            , msgBean.msg!!.fromUserInfo.head_img, msgBean.msg!!.fromUserInfo.body_img)
                    mMkPenEffectsView.setImageLevel(if (msgBean.msg!!.fromUserInfo.mystery == 1) 0 else msgBean.msg!!.fromUserInfo.wealth_level!!.grade)
                    mMkPenEffectsView.setAvter(msgBean.msg!!.fromUserInfo.avatar)
                    mMkPenEffectsView.setContent(msgBean.msg!!.fromUserInfo.nickname + " 进入房间")
                }

                if (!TextUtils.isEmpty(msgBean.msg!!.fromUserInfo.seat))
                    mMkPenEffectsView.setNobleAnim(msgBean.msg!!.fromUserInfo.seat)
                if (!TextUtils.isEmpty(msgBean.msg!!.fromUserInfo.effect_svga)) {
                    mMkPenEffectsView.showSvgaEffect(msgBean.msg!!.fromUserInfo.effect_svga
                            , msgBean.msg!!.fromUserInfo.avatar, msgBean.msg!!.fromUserInfo.nickname + " 进入房间"
                            , msgBean.msg!!.fromUserInfo.wealth_level!!.grade)
                }

                mPresent.findViewById<BarrageView>(R.id.bv_horn).addBarrage(mMkPenEffectsView)
            }
        }

        val stationChatOnlineNum = mPresent.findViewById<TextView>(R.id.station_chat_online_num)
        stationChatOnlineNum.text = "观看：" + AudioRoomManager.onlineUserIds.size

        // Example: 3 online ids plus online_int 10, minus 1, gives 12. A negative result is raised
        // to 0.
        var onlineNum = AudioRoomManager.onlineUserIds.size + (hostInfo?.online_int ?: 0) - 1
        if (onlineNum < 0) {
            onlineNum = 0
        }
        val chatOnlineNum = mPresent.findViewById<TextView>(R.id.chat_online_num)
        chatOnlineNum.text = onlineNum.toString() + "观看"

        if (AudioRoomManager.roomSession != null) {
            // Energy is popularity plus five per online id. Example: 200 with 3 online gives 215.
            val spannableString = SpannableString("能量：" + ((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.popularity_int + AudioRoomManager.onlineUserIds.size * 5))
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#53DDEA"))
            spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val powerTv = findViewById<TextView>(R.id.power_tv)
            powerTv?.text = spannableString
        }
    }

    private var job: Job? = null

    /**
     * 麦位事件
     */
    override fun onMicClick(view: View, userInfo: UserInfo, position: Int) {
        // Seats with uid 0 or less are empty (-1 marks a locked seat). The host and managers get
        // the seat menu: 1 locks or unlocks, 2 bans, 4 clears charm after confirmation, and
        // managers also have 3 to take the seat. Others take the seat or, on a locked one, get a
        // toast. Occupied seats open the user card.
        if (userInfo.uid <= 0) {

            /**
             * 房主操作
             */
            if (AudioRoomManager.isRoomHost()) {

                var micMenuDialog = MicOperateDialog.newInstance(userInfo)
                micMenuDialog
                    .setOnMicOperateClickListener(object :
                        MicOperateDialog.OnMicOperateClickListener {
                        override fun onOperate(code: Int) {
                            when (code) {

                                1 -> {
                                    // The server counts seats from 1, hence position + 1. A locked
                                    // seat (uid -1) sends 0 as the third argument and any other
                                    // seat -1.
                                    roomVm.lockMic(position + 1, userInfo, if (userInfo.uid == -1) 0 else -1)
                                }

                                2 -> {
                                    roomVm.banMic(position + 1,userInfo)
                                }
                                4 -> {
                                    CommonDialogBuild()
                                        .setTitle("提示")
                                        .setContent("是否清除麦序魅力值？")
                                        .setContext(this@RoomActivity)
                                        .setCancelText("取消")
                                        .setConfirmText("清除")
                                        .setListener(object : CommonDialogListener {
                                            override fun onConfirm() {
                                                roomVm.clearMike(position + 1)
                                            }
                                        }).build().show()
                                }
                            }

                        }
                    }).show(supportFragmentManager)

                /**
                 * 房管操作
                 */
            } else if (AudioRoomManager.isRoomManager()) {

                var micMenuDialog = MicOperateDialog.newInstance(userInfo)
                micMenuDialog
                    .setOnMicOperateClickListener(object :
                        MicOperateDialog.OnMicOperateClickListener {
                        override fun onOperate(code: Int) {
                            when (code) {

                                1 -> {
                                    roomVm.lockMic(position + 1, userInfo, if (userInfo.uid == -1) 0 else -1)
                                }

                                2 -> {
                                    roomVm.banMic(position + 1,userInfo)
                                }

                                3 -> {
                                    handleMicRequest(userInfo, position)
                                }
                                4 -> {
                                    CommonDialogBuild()
                                        .setTitle("提示")
                                        .setContent("是否清除麦序魅力值？")
                                        .setContext(this@RoomActivity)
                                        .setCancelText("取消")
                                        .setConfirmText("清除")
                                        .setListener(object : CommonDialogListener {
                                            override fun onConfirm() {
                                                roomVm.clearMike(position + 1)
                                            }
                                        }).build().show()
                                }
                            }

                        }
                    }).show(supportFragmentManager)

            } else {
                if (userInfo.uid == -1) {
                    ToastUtil.show(this, "麦已上锁，无法上麦")
                } else {
                    handleMicRequest(userInfo, position)
                }

            }

        } else {
            if (DoubleClickUtil.canClick()) {
                showUserCard(userInfo)
            }
        }
    }

    /**
     * Station rooms guard their seats. Seat 0 needs noble status, or PrivilegeDialog(0) shows.
     * Other seats need guard or manager status, or PrivilegeDialog(1) shows. Ordinary rooms
     * request directly.
     */
    private fun handleMicRequest(info: UserInfo, i: Int) {
        if (AudioRoomManager.roomSession?.roomType == 2) {
            if (i == 0) {
                if (UserInfoManager.getUserInfo()!!.noble_status) {
                    requestMic(i)
                } else {
                    PrivilegeDialog(0).show(supportFragmentManager)
                }
            } else {
                if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1 && !AudioRoomManager.isRoomManager()) {
                    PrivilegeDialog(1).show(supportFragmentManager)
                } else {
                    requestMic(i)
                }
            }
        } else {
            requestMic(i)
        }
    }

    private fun requestMic(i: Int) {
        // Unseated users: mode 1 visitors must confirm an application, other mode 1 roles and
        // modes 0, 2 and 3 request seat i + 1, and mode 4 does nothing. Seated users request seat
        // i + 1 with true.
        if (AudioRoomManager.micPosition == 0) {
            when (AudioRoomManager.chatMode) {
                1 -> {
                    if (AudioRoomManager.roleType == RoleType.type_room_visitor) {
                        CommDialog().CommDialog(
                            this,
                            "申请上麦", "当前房间仅邀请上麦，是否申请上麦", false, R.color.main_red,
                            "确认",
                            "取消",
                            object : CommDialog.Callback {
                                override fun onOK() {
                                    roomVm.applyMic()
                                }

                                override fun onCancel() {

                                }
                            })
                    } else {
                        roomVm.controlMic(this, 1 + i, false)
                    }
                }
                0, 2, 3 -> roomVm.controlMic(this, i + 1, false)
            }
        } else {
            roomVm.controlMic(this@RoomActivity, i + 1, true)
        }
    }

    /**
     * update 麦位 说话状态
     */
    private fun updateMicSpeaking(map: HashMap<String, Int>) {
        // Keys are uid strings. A speaking host starts the wave in station rooms or plays the PAG
        // ring otherwise. A silent host stops and hides both. Every seat's mic_speaking flag is
        // then set from the map and redrawn.
        if (map.containsKey(AudioRoomManager.roomSession?.hostUid)) {  //房主正在说话，显示水波纹
            if (AudioRoomManager.roomSession?.roomType == 2) {
                mPresent.findViewById<WaveView>(R.id.station_mic_water).visibility = View.VISIBLE
                mPresent.findViewById<WaveView>(R.id.station_mic_water).startWave()
            } else {
                mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.VISIBLE
                if (!mPresent.findViewById<PAGView>(R.id.mic_water).isPlaying)
                    mPresent.findViewById<PAGView>(R.id.mic_water).play()
            }

        } else {
            mPresent.findViewById<PAGView>(R.id.mic_water).stop()
            mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.GONE
            mPresent.findViewById<WaveView>(R.id.station_mic_water).stopWave()
        }

        if (AudioRoomManager.roomSession?.roomType == 2) {
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().size) {
                val info = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().get(i)
                info.mic_speaking = map.containsKey(info.uid.toString())
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSpeaking(
                    i, mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().get(
                        i)
                )
            }
        } else {
            for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).getData().size) {
                val info = mPresent.findViewById<MicView>(R.id.mic_rv).getData().get(i)
                info.mic_speaking = map.containsKey(info.uid.toString())
                mPresent.findViewById<MicView>(R.id.mic_rv).updateMicSpeaking(
                    i, mPresent.findViewById<MicView>(R.id.mic_rv).getData().get(
                        i)
                )
            }
        }

    }

    /**
     * 输入房间密码后进入房间
     */
    private fun changeRoomPassword(it: RoomSession) {
        // Asks for the room password. Cancel moves to the next room when the list has more than
        // one and finishes otherwise. An empty confirm keeps the dialog open. A trimmed length
        // under 6 shows a toast. Otherwise the password is stored and the room change dispatched.
        PasswordDialog(this, object : PasswordDialog.ClickListener {
            override fun onCancel(dialog: PasswordDialog) {
                if (RoomListManager.roomList.size > 1) {
                    autoScrollToNextRoom()
                } else {
                    this@RoomActivity.finish()
                }
                dialog.dismiss()
            }

            override fun onConfirm(dialog: PasswordDialog, password: String) {
                if (!TextUtils.isEmpty(password)) {
                    if (password.trim().length < 6) {
                        val toast = Toast.makeText(this@RoomActivity, "密码必须是6位", Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    RoomListManager.getChatRoomInfo(it).roomPwd = password
                    AudioRoomManager.disPatchChangeRoom(it)
                    dialog.dismiss()
                }

            }
        }).show()
    }

    /**
     * Sends the user id, report type and chosen reason to roomVm as strings; cancel does nothing.
     */
    private fun showReportDialog(userId: String, report_type: Int) {
        ReportDialog(this, report_type, object : ReportDialog.CallBack {
            override fun onSubmit(dialog: ReportDialog, reason: Int) {
                roomVm.reportChat(userId, report_type.toString(), reason.toString())
            }

            override fun onCancel(dialog: ReportDialog) {

            }
        }).show()
    }

    /**
     * Counts down the head packet, showing whole seconds. When it ends, the head and any packets
     * already past expired_at are removed, and the counter follows. Example: of three packets, if
     * the second has also expired the third is counted next. With none left the block hides and
     * autoScrollEnabled returns to true.
     */
    private fun startRedPacketCountdown(msTime:Long) {
        countDownTimer?.cancel()
        autoScrollEnabled = false
        countDownTimer = object : CountDownTimer(msTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mPresent.findViewById<TextView>(R.id.red_packet_time_tv).setText((millisUntilFinished / 1000).toString() + "s")
            }

            override fun onFinish() {
                if (redPacketList.isEmpty())return
                redPacketList.removeAt(0)
                countDownTimer?.cancel()
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText(redPacketList.size.toString() + "个")
                while (redPacketList.size > 0 && redPacketList[0].expired_at * 1000 <= System.currentTimeMillis()) {
                    redPacketList.removeAt(0)
                    mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText(redPacketList.size.toString() + "个")
                }
                if (redPacketList.size > 0) {
                    startRedPacketCountdown(redPacketList[0].expired_at*1000-System.currentTimeMillis())
                } else {
                    mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
                    mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText("0个")
                    autoScrollEnabled = true
                }
            }
        }
        countDownTimer?.start()
    }

    fun clearGiftListeners() {
        // Sets both gift callbacks to null so the dialog stops calling back into this activity.
        // This touches giftDialog, so it builds the lazy GiftDialog if none exists yet.
        giftDialog.dismissListener = null
        giftDialog.giftListener = null
        GiftManager.getInstance().releaseAnimView()
    }


    private val raiderStartDialogFragment by lazy { RaiderStartDialogFragment() }

    private val raiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    /**
     * Private IM messages. Text that is not JSON is skipped. DIVERSION_STATE updates the order
     * switch and count, and UPDATE_INFO writes the new level to the user. It always returns true.
     */
    override fun onNewMessage(msg: C2CMsg): Boolean {
        if (msg is C2CMsgBean) {
            // Only JSON txtContent (the room's system messages) is read; other private messages are skipped.
            var json = runCatching { JSONObject(msg.txtContent) }.getOrNull() ?: return true
            var msgJson = json.optJSONObject("msg")
            var userAction = json.optInt("userAction")
            if (userAction == MsgType.DIVERSION_STATE.value) {
                var status = msgJson.optInt("status")
                var num = msgJson.optInt("num")
                diversionStatus = status
                if (status == 0) { // 接单
                    mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                    mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
                } else if (status == 1) {
                    mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                    mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
                }
                mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text = "今日可接${num}次"
            } else if (userAction == MsgType.UPDATE_INFO.value) {
                var currentUser = UserInfoManager.getUserInfo()!!
                var level: String = msgJson.optString("level")
                currentUser.level = level
            }
        }
        return true
    }

    /**
     * Shows the music icon of the layout in use. While playing it runs anim_music_play at a
     * constant rate; otherwise the animation is cleared.
     */
    override fun onMusicIconChanged(isPlaying: Boolean) {
        var imageView: ImageView? = null
        imageView = if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            mPresent.findViewById<ImageView>(R.id.station_music_iv)
        } else {
            mPresent.findViewById<ImageView>(R.id.music_iv)
        }
        imageView?.visibility = View.VISIBLE
        if (isPlaying) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.anim_music_play)
            //设置动画播放顺序为匀速（即线性插值器）
            animation.interpolator = LinearInterpolator()
            if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                mPresent.findViewById<ImageView>(R.id.station_music_iv).startAnimation(animation)
            } else {
                mPresent.findViewById<ImageView>(R.id.music_iv).startAnimation(animation)
            }
        } else {
            if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
            } else {
                mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
            }
        }
    }

    /**
     * Gift to several users: one local chat row per receiver and one animation that flies to every
     * receiver's view.
     */
    private fun sendGiftToUsers(
        msgBean: MsgBean,
        giftBean: GiftItemBean,
        fromUserInfo: UserInfo,
        toUserInfo: ArrayList<UserInfo>
    ) {
        for (userInfo in toUserInfo) {
            var user = UserInfo().apply {
                avatar = userInfo.avatar
                nickname = userInfo.nickname
                uid = userInfo.uid
            }
            val msgBeanTemp = MsgGiftMsg().apply {
                userAction = MsgType.GIFT.value
                this.giftBean = giftBean
                msg = Msg().apply {
                    chatId = msgBean.msg!!.chatId
                    this.fromUserInfo = fromUserInfo
                    this.toUserInfo = user
                    content = msgBean.msg!!.content
                    this.giftBean = giftBean
                }
            }
            channelVm.addActionMsg(msgBeanTemp)
            appendActionMsg(msgBeanTemp)
        }
        GiftManager.getInstance().playGiftAnimationList(
            giftBean.giftNum.toInt(),
            giftBean.animation,
            giftBean.img,
            mPresent.findViewById<ImageView>(R.id.send_gift_btn),
            mapUsersToViews(toUserInfo)
        )
    }

    /**
     * Single-receiver gift. Category 12 adds a row only when the gift has a name and plays the
     * item on the receiver. Other categories add a row unless cid is "1". In ordinary rooms they
     * animate to the receiver, or for cid "1" from another user queue a type 2 voice banner.
     * Station rooms then redraw energy.
     */
    private fun sendGiftToUser(
        msgBean: MsgBean,
        giftBean: GiftItemBean,
        fromUserInfo: UserInfo,
        toUserInfo: UserInfo?
    ) {
        val msgBeanTemp = MsgGiftMsg().apply {
            userAction = MsgType.GIFT.value
            this.giftBean = giftBean
            msg = Msg().apply {
                chatId = msgBean.msg!!.chatId
                this.fromUserInfo = fromUserInfo
                this.toUserInfo = toUserInfo
                content = msgBean.msg!!.content
                this.giftBean = giftBean
            }
        }
        if (giftBean.category.toInt() != 12) {
            if (!TextUtils.equals(giftBean.cid, "1")) { //公屏消息不展示
                channelVm.addActionMsg(msgBeanTemp)
                appendActionMsg(msgBeanTemp)
            }
            if (AudioRoomManager.getRoomSession()?.roomType != 2) {
                if (!TextUtils.equals(giftBean.cid, "1")) {
                    GiftManager.getInstance().playGiftAnimation(
                        giftBean.giftNum.toInt(),
                        giftBean.animation,
                        giftBean.img,
                        mPresent.findViewById<ImageView>(R.id.send_gift_btn),
                        getMicViewByUid(toUserInfo!!.uid)
                    )
                } else { // 声音
                    if (TextUtils.equals(
                            fromUserInfo.uid.toString(),
                            UserInfoManager.getUserInfo()!!.getUid().toString()
                        )
                    ) {
                        // 自己的礼物播放了
                    } else { // 收到点单礼物弹幕
                        var giftAnimationModel = GiftAnimationModel()
                        var userInfoModel = UserInfoModel()
                        if (toUserInfo != null) {
                            userInfoModel.avatar = fromUserInfo.avatar
                            userInfoModel.nickname = fromUserInfo.nickname
                            userInfoModel.level = fromUserInfo.level
                            userInfoModel.vip_level = fromUserInfo.vip_level
                            userInfoModel.uid = fromUserInfo.uid
                        }
                        var multi_num = giftBean.multi_num
                        var nb = giftAnimationModel.voiceMakeGiftAnimationModel(
                            multi_num,
                            giftBean,
                            fromUserInfo.uid.toString(),
                            giftBean.giftNum.toInt(),
                            toUserInfo!!.nickname, userInfoModel
                        )
                        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(2)
                        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(2)
                        if (animationFactory != null && nb.giftAmount != 0) {
                            animationFactory!!.onNewAnimaArrive(
                                nb
                            )
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(giftBean.giftName)) {
                channelVm.addActionMsg(msgBeanTemp)
                appendActionMsg(msgBeanTemp)
            }
            GiftManager.getInstance().playGiftItem(giftBean, getMicViewByUid(toUserInfo!!.uid))
        }
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            val ss = SpannableString("能量：" + (AudioRoomManager.getContribute() + AudioRoomManager.getOnlineUserIds().size * 5))
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mPresent.findViewById<TextView>(R.id.power_tv).text = ss
        }
    }

    private fun onEnterRoom(enterRoomBean: EnterRoomBean?) {

    }

    /** The joined room's host, kept for the online count. */
    private fun enterRoomHost(host: JoinChatBean.HostInfoBean) {
        // Both fields hold the same host info.
        hostInfo = host
        joinChatHostInfo = host
    }

    /** Once joined: the chat shows and the mic buttons follow the user's role. */
    private fun initRoomView() {
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility = View.VISIBLE
        // Requires mPresent and the session's role data to be ready.
        updateMicButtons()
    }

    /** Once joined: what entering tells (goddess, pages, blind box, PK, orders) and the red packets waiting. */
    private fun initRoomData() {
        // Results arrive through enterRoomLiveData and redPacketBaseLiveData.
        roomVm.getEnterRoom()
        roomVm.getRedPacketBaseData()
    }

    /** The server took the user off the mic: the voice goes back to listening. */
    private fun leaveMic() {
        AudioRoomManager.mKdRtcEngine.setClientRole(false)
    }

    /** The seats changed: the mic buttons, the gift panel's receivers and the seat-count listeners follow. */
    private fun triggerMikeChanged() {
        // Called after a heartbeat removes the user from the mic.
        updateMicButtons()
        updateGiftDialogMics()
        MicNumberManager.getListeners().forEach {
            it.onMicNumberChanged(mPresent.findViewById<MicView>(R.id.mic_rv).micList.size)
        }
    }

    /** Writes the charm values of a mike snapshot into the room's mic list. */
    private fun refreshMikeData(bean: MikeMsg) {
        (AudioRoomManager.roomSession as? ChatRoomInfo)?.micList?.forEach { user ->
            bean.mikeBean.mikeMap[user.uid.toString()]?.toLongOrNull()?.let { user.mike = it }
        }
    }

    /** After the immortal-spirit animation, its page opens (size 2: centred). */
    private fun onImmortalSpiritAnimEnd(bean: NormalMsg) {
        // Example: size 2 opens the centred dialog; any other size, the bottom one.
        if (bean.url.isNullOrEmpty()) return
        val model = WebTransportModel().apply {
            url = bean.url
            title = "仙气飘飘"
            agentId = AudioRoomManager.roomSession?.hostUid
            room_id = AudioRoomManager.roomSession?.roomId
        }
        if (bean.size == 2) showWebCenterDialog(model) else showWebDialog(model)
    }

    /** Shows the time since startTime on live_time_tv each second while the timer runs. */
    private suspend fun runRoomTimer(startTime: Long): Long {
        // Elapsed whole seconds, e.g. 125,000ms gives 125, are formatted once per second.
        while (coroutineContext.isActive) {
            mPresent.findViewById<TextView>(R.id.live_time_tv).text =
                TimeUtil.formatSeconds(((System.currentTimeMillis() - startTime) / 1000).toInt())
            delay(1000)
        }
        return startTime
    }

    /** With no red packet left the countdown stops and the next packet starts its own. */
    private fun updateRedPacketState(empty: Boolean) {
        // The countdown stops and autoScrollEnabled is set back to true, so the next incoming
        // packet can start a new countdown.
        if (empty) {
            countDownTimer?.cancel()
            autoScrollEnabled = true
        }
    }

    /** "Join guard" in the chat opens the room's guard list. */
    private inner class WordListClickListener : WordListAdapter.OnJoinGuardClickListener {
        override fun onJoinGuardClick(position: Int) {
            // Opens the guard list using guardRankType and 1.
            roomRankDialog = RoomRankDialog.newInstance(guardRankType, 1)
            roomRankDialog?.show(supportFragmentManager)
        }
    }

    override fun initAdapter() {}

    override fun onResumeFromMin(roomSession: RoomSession) {}


}
