package com.quararen.living

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.RoomListManager
import com.quararen.base.been.BannerBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.LiveFinishDialog
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkManager
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.BaseMicView
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicView
import com.quararen.living.view.TextBannerView
import com.galmeto.base.PushListener
import com.galmeto.base.PushUserListener
import com.galmeto.base.PushUserManage
import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.numberFormat
import com.galmeto.base.widget.AnimationFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import kotlin.collections.listOf
import kotlin.LazyThreadSafetyMode

@NBSInstrumented
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity :
    AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener,
    MicClickListener,
    C2CimMsgListener,
    ShowUserCardListener,
    OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private val rechargeDialog by lazy(rechargeDialogFactory)

    private var roomId = 0L

    private var countDownTimer: CountDownTimer? = null
    private val emojiDialog by lazy(emojiDialogFactory)

    private var presentView: ViewGroup? = null

    /**
     * This lazy uses SYNCHRONIZED explicitly, so the factory runs at most once even if several
     * threads read pkManager.
     */
    private val pkManager: PkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED, pkManagerFactory)
    private val raiderStartDialog by lazy(raiderStartDialogFactory)
    @JvmField
    var traceUnit:NBSTraceUnit? = null
    private var hostInfo: JoinChatBean.HostInfoBean? = null

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private var pkSettingDialog: PkSettingDialog? =null

    private var webBottomDialog: WebBottomFragmentDialog2? = null

    private var animFactory: AnimationFactory? = null

    private var lastTime = 0L

    private var containerView: ViewGroup? = null

    private var diversionStatus = 0

    private var currentIndex = 0

    private var selectedIndex = 0

    private var stateFlag = 0

    override fun observeLiveData() {
        // Both push sources end in enterRoomPush, but the argument order differs. The user push
        // passes uid first and auid last, and the anchor push does the reverse.
        PushUserManage.INSTANCE.setPushListener(object : PushListener {
            override fun push(data: PushUserBean) {
                enterRoomPush(data.uid, data.nickname, data.age, data.demand, data.auid)
            }
        })
        PushUserManage.INSTANCE.setPushUserListener(object : PushUserListener {
            override fun push(data: PushAnchorUserBean) {
                enterRoomPush(data.auid, data.nickname, data.avatar, data.message, data.uid)
            }
        })
        roomVm.newMessageLiveData.observe(this, Observer {
            // Room type 2 uses the station notice view, and every other type, or a missing
            // session, uses the normal one.
            val msgNoticeView =
                if (AudioRoomManager.INSTANCE.getRoomSession()?.getRoomType() == 2) {
                    getPresentView().findViewById<TextView>(R.id.station_msg_notice)
                } else {
                    getPresentView().findViewById<TextView>(R.id.msg_notice)
                }
            msgNoticeView.visibility = View.VISIBLE

        })
        roomVm.enterRoomInfoLiveData.observe(this, Observer {
            // The entry animation is prepared only when the room list holds exactly one room.
            // start() runs last, after the room views and data are set up.
            if (RoomListManager.getRoomList().size == 1)
                animationFactory.prepare(1, it.getRoomType())
            enterRoomHost(it.joinChatBean.host_info)
            refreshRoomInfo(it)
            initRoomView()
            triggerStartHeartbeat()
            initRoomData()
            animationFactory.start()
        })
        // handleEnterRoom runs before enterRoom and setKissBean. The PK state is refreshed from
        // this payload before the first-charge check.
        roomVm.enterRoomLiveData.observe(this, Observer {
            getPresentView().findViewById<DCBTextView>(R.id.tvGoddessPrice).text =
                it.goddess.goddess_price.toString()
            handleEnterRoom(it)
            enterRoom(it)

            setKissBean(it.kiss)

            // A first-charge page opens at once only when the URL is neither null nor empty.
            if (!it.first_recharge_url.isNullOrEmpty()) {
                val webTransportModel = WebTransportModel().apply {
                    url = it.first_recharge_url
                    title = "首充"
                    agentId = AudioRoomManager.INSTANCE.getRoomSession()?.hostUid
                }
                if (webTransportModel.url.isNotEmpty()) {
                    showWebDialog(webTransportModel)
                }
            }
            if (!it.immortal.url.isNullOrEmpty()) {
                val webTransportModel = WebTransportModel().apply {
                    url = it.immortal.url
                    title = "仙气飘飘"
                    agentId = AudioRoomManager.INSTANCE.getRoomSession()?.hostUid
                    room_id = AudioRoomManager.INSTANCE.getRoomSession()?.roomId
                }
                if (webTransportModel.url.isNotEmpty()) {
                    showWebCenterDialog(webTransportModel)
                }
            }
            // Blind box type 1 shows the egg button instead. Any other type builds the game URL by
            // appending the relative url to HOST_GAME_URL and loads the box icon.
            if (it.blind_box.type == 1) {
                getPresentView().findViewById<ImageView>(R.id.iv_blind_box).visibility = View.INVISIBLE
                getPresentView().findViewById<ImageView>(R.id.btnEggy).visibility = View.VISIBLE
            } else {
                WebUrlConfig.INSTANCE.setBlindBoxGameUrl(EnvironmentConfig.HOST_GAME_URL + it.blind_box.url)
                getPresentView().findViewById<ImageView>(R.id.iv_blind_box).visibility = View.VISIBLE
                getPresentView().findViewById<ImageView>(R.id.btnEggy).visibility = View.INVISIBLE

                ImgUtil.loadImage(this, it.blind_box.icon, getPresentView().findViewById<ImageView>(
                          R.id.iv_blind_box),
                          R.drawable.chatting_mic_default)
            }

            refreshPkInfo(it.roomPkInfo)
            // The first-charge icon stays visible only while end_time is positive. Zero or a
            // negative value hides it at once.
            if (it.first_recharge.end_time > 0) {
                getPresentView().findViewById<ImageView>(R.id.iv_first_charge).visibility =
                    View.VISIBLE
                getPresentView().findViewById<ImageView>(R.id.iv_first_charge)
                    .setOnClickListener { _ ->
                        val webTransportModel = WebTransportModel().apply {
                            url = it.first_recharge.url
                            title = "首充"
                            agentId = AudioRoomManager.INSTANCE.getRoomSession()?.hostUid
                        }
                        if (webTransportModel.url.isNotEmpty()) {
                            showWebDialog(webTransportModel)
                        }

                    }
                // end_time is taken as a number of seconds left, not a timestamp. For example,
                // 3600 gives a 3,600,000 ms timer that hides the first-charge icon when it runs
                // out. onTick does nothing.
                object : CountDownTimer(
                    it.first_recharge.end_time
                        .toLong() * 1000, 1000
                ) {
                    override fun onTick(p0: Long) {

                    }

                    override fun onFinish() {
                        getPresentView().findViewById<ImageView>(R.id.iv_first_charge).visibility =
                            View.GONE

                    }
                }.start()
            } else {
                getPresentView().findViewById<ImageView>(R.id.iv_first_charge).visibility =
                    View.GONE
            }

            numberFormat(10)
        })
        roomVm.roomInfoLiveData.observe(this, Observer {
            refreshRoomInfo(it)
        })
        roomVm.roomUserLiveData.observe(this, Observer {
            refreshRoomUser(it)
        })
        roomVm.userInfoLiveData.observe(this, Observer {
            refreshUserInfo(it)
        })
        roomVm.micUsersLiveData.observe(this, Observer {
            refreshMicUsers(it)
        })
        roomVm.rewardLiveData.observe(this, Observer {
        })
        roomVm.micVolumeLiveData.observe(this, Observer {
            updateMicSpeaking(it)

        })
        roomVm.actionMsgLiveData.observe(this, Observer {
            handleRoomJoin(it as MsgBean)
        })
        roomVm.actionMsgListLiveData.observe(this, Observer {
            getPresentView().findViewById<ChatLineRecyclerView>(R.id.word_list).visibility =
                View.VISIBLE
            channelVm.addActionMsgs(it)
            (getWordListAdapter().addActionMsgs(it))
            val msgList = it
            // The scroll waits 20 ms inside lifecycleScope, so it is cancelled if the activity is
            // destroyed first. The target is the last index of this batch, not of the whole
            // adapter. A rejoin jumps there, and a normal join scrolls smoothly.
            this@RoomActivity.lifecycleScope.launch {
                delay(20)
                withContext(Dispatchers.Main) {
                    if (msgList.isEmpty().not()) {
                        if (AudioRoomManager.INSTANCE.isReJoin) {
                            getPresentView().findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .scrollToPosition(msgList.size - 1)
                        } else
                            getPresentView().findViewById<ChatLineRecyclerView>(R.id.word_list)
                                .smoothScrollToPosition(msgList.size - 1)
                    }
                }
            }

        })
        roomVm.textStatusLiveData.observe(this, Observer {
            // speak 0 opens the host info dialog. Any other value shows the remaining mute time
            // instead.
            if (it.speak == 0)
                getHostInfoDialog().show(supportFragmentManager)
            else
                ToastUtil.showToast(this, "禁言剩余时间${it.time}")

        })
        roomVm.roomSessionLiveData.observe(this, Observer {
            refreshRoomSession(it)
        })

        roomVm.redPacketLiveData.observe(this, Observer {
            setRedPacketBean(it)
            // The red packet list is replaced, not merged. An empty result hides the layout and
            // calls updateRedPacketState(true).
            getRedPacketList().clear()
            getRedPacketList().addAll(it.collections)
            if (getRedPacketList().isNotEmpty()) {
                getPresentView().findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                    View.VISIBLE
                getPresentView().findViewById<TextView>(R.id.red_packet_num_tv).text =
                    "${getRedPacketList().size}个"
                // expired_at is in epoch seconds, so it is scaled to ms before subtracting the
                // current time. For example, 1,700,000,060 s against a clock of 1,700,000,000,000
                // ms leaves 60,000 ms. Only the first packet in the list sets the countdown.
                showRedPacketCountdown((getRedPacketList()[0] as RedPacketBean).expired_at * 1000 - System.currentTimeMillis())

            } else {
                getPresentView().findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                    View.INVISIBLE
                updateRedPacketState(true)
            }
        })
        roomVm.liveFinishLiveData.observe(this, Observer {
            LiveFinishDialog(this, it).show()
        })


        roomVm.bannerLiveData.observe(this, Observer {
            // An empty banner list is ignored, so the banners already shown stay in place.
            if (it.isNotEmpty()) {
                val bannerList = ArrayList<BannerBean>()
                bannerList.addAll(it)
                getPresentView().findViewById<Banner>(R.id.banner)?.setBannerList(bannerList)
            }
        })
        roomVm.followResultLiveData.observe(this, Observer {
            // type 0 marks the user as followed. The ROOM_COLLECT group message goes out only when
            // is_send is also 1. The !! on the session fields throws if no session is open.
            setUserFollowed(it.type == 0)
            if (it.type == 0 && it.is_send == 1) {
                ImSender.sendGroupMsg(
                    AudioRoomManager.INSTANCE.getRoomSession()?.imGroupId!!,
                    MsgUtils.createMsg(
                        MsgType.ROOM_COLLECT,
                        AudioRoomManager.INSTANCE.getRoomSession()?.roomId!!,
                        textContent = "",
                        ownInfo = (AudioRoomManager.INSTANCE.getRoomSession() as ChatRoomInfo).ownInfo,
                        userInfo = UserInfo()
                    ),
                    null
                )
            }

        })
        roomVm.hourRankLiveData.observe(this, Observer {
            // With an empty distance the banner cycles a single entry instead of two.
            getPresentView().findViewById<TextBannerView>(R.id.hour_rank_tv)?.setTextList(
                if (it.distance.isNotEmpty()) listOf(
                    "${it.pink} >",
                    "${it.distance} >"
                ) else listOf("${it.pink} >"),
                true
            )
        })
        roomVm.appearLiveData.observe(this, Observer {
            if (it.isShow_toast) {
                ToastUtil.showMessage(this, it.text)
            }

        })
        // The MVP uid, PK starter uid and session status are stored before the branch runs. Only
        // the in-PK and punish states show the PK layout. The mic list is refreshed for every
        // status, including unmatched ones.
        roomVm.pkInfoLiveData.observe(this, Observer {
            it?.let {
                PkManager.setMvpUid(it.mvp_uid)
                PkManager.setPkStartUid(it.pk_start_uid)
                AudioRoomManager.INSTANCE.getRoomSession()
                    ?.setPkStatus(it.pk_status)


                if (it.pk_status == PkType.status_in_pk.value()) {
                    getPkManager().startPk(it)
                    showPkLayout()
                } else if (it.pk_status == PkType.status_in_punish.value()) {
                    getPkManager().startPunish(it)
                    showPkLayout()
                } else if (it.pk_status == PkType.status_in_punish_end.value()) {
                    getPkManager().endPunish(it)
                } else if (it.pk_status == PkType.status_in_normal.value()) {
                    getPkManager().resetPk()
                }
                getPresentView().findViewById<MicView>(R.id.mic_rv).refreshPkStatus()
            }

        })
        channelVm.delayLiveData.observe(this, Observer {
            getPresentView().findViewById<TextView>(R.id.delay_tv)?.let { delayTv ->
                delayTv.visibility = View.VISIBLE
                delayTv.text = "${it}ms"

                // Thresholds are inclusive: 1 to 100 ms is green and 101 to 200 ms is orange.
                // Anything else, including 0 or a negative value, falls to red.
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
        roomVm.micListLiveData.observe(this, Observer {
            findViewById<MicView>(R.id.mic_rv).setData(it)
        })
        roomVm.heartBeatLiveData.observe(this, Observer {
            // user_status 2 takes the user off the mic, but only when micPosition is not already
            // 0. Status 3 closes the room. Other values are ignored.
            when (it.user_status) {
                2 -> {
                    // charmType 1 also plays the leave-mic animation, and the same flag is passed
                    // to updateMicItem for each seat.
                    if (AudioRoomManager.INSTANCE.micPosition != 0 ) {
                        if (AudioRoomManager.INSTANCE.getRoomSession()?.charmType == 1) {
                            animationFactory.onLeaveMic()
                        }

                        AudioRoomManager.INSTANCE.micPosition = 0
                        Log.e("123", "\u4e0b\u9ea644444444444444444444444")
                        MusicManager.instance.stop()

                        getPresentView().findViewById<ImageView>(R.id.music_iv).visibility =
                            View.GONE
                        // Every seat is rebuilt as an empty placeholder. type is index + 1, so
                        // seats are numbered from 1. A status of 2 is kept and any other status
                        // becomes 0.
                        for (index in 0 until getPresentView().findViewById<MicView>(R.id.mic_rv).data.size) {
                            var micUserInfo = getPresentView().findViewById<MicView>(R.id.mic_rv).data[index]
                            val status = micUserInfo.status
                            micUserInfo = UserInfo().apply {
                                nickname = "虚位以待"
                                type = index + 1
                                this.status = if (status == 2) 2 else 0
                                own_mike = 0
                                avatar = ""
                            }
                            getPresentView().findViewById<BaseMicView>(R.id.mic_rv)
                                .updateMicItem(index, micUserInfo, AudioRoomManager.INSTANCE.getRoomSession()?.charmType == 1)
                        }

                        // leaveMic and triggerMikeChanged run after the seats are reset and after
                        // micPosition is set to 0.
                        leaveMic()
                        triggerMikeChanged()
                    }

                }

                3 -> {
                    AudioRoomManager.INSTANCE.closeRoom()

                }
            }

        })
        roomVm.diversionLiveData.observe(this, Observer {
            // Each emission flips diversionStatus between 0 and 1 along with its icon and label.
            // Any other value leaves both unchanged, but the daily count below is still updated.
            if (diversionStatus == 0) {
                diversionStatus = 1
                getPresentView().findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                getPresentView().findViewById<TextView>(R.id.tv_diversion).text = "接单中"
            } else if (diversionStatus == 1) {
                diversionStatus = 0
                getPresentView().findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                getPresentView().findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
            }
            getPresentView().findViewById<TextView>(R.id.tv_diversion_nub).text =
                "今日可接${it.num}次"
        })


    }

}
