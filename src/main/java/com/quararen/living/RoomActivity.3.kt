package com.quararen.living

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fenrinor.asbroom.RoomFollowPath
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.gift.GiftManager
import com.quararen.gift.OpenChestDialog
import com.quararen.gift.view.GiftAnimView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.json.JsonUtil
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.widget.VoiceGiftShowView
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.imsdk.TIMCallBack

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    private var roomId: Long = 0L

    private var countDownTimer: CountDownTimer? = null

    private lateinit var presentView: ViewGroup

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private lateinit var wordListAdapter: WordListAdapter

    private var userCardDialog: PersonUserCardDialog? = null

    private var lastTime: Long = 0L

    private var selectedIndex: Int = 0

    private var count: Int = 0

    private val inputDialog by lazy { InputDialog() }

    private var inputText: String = ""

    override fun initRoomSessionView(currentRoomSession: RoomSession) {

        // Switching rooms first hides every room-specific section. That way, nothing from the
        // previous room stays visible until the new session fills it in.
        presentView.visibility = View.VISIBLE

        presentView.findViewById<FrameLayout>(R.id.toolbar).visibility = View.GONE
        presentView.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.GONE
        presentView.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.GONE
        presentView.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
        presentView.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE
        presentView.findViewById<MicView>(R.id.mic_rv).visibility = View.GONE
        presentView.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.GONE
        presentView.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.GONE
        presentView.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
        presentView.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility = View.GONE
        presentView.findViewById<ImageView>(R.id.attention_tip_iv).visibility =  View.INVISIBLE

        presentView.findViewById<BarrageView>(R.id.bv_horn).stop()
        presentView.findViewById<ImageView>(R.id.attention_tip_iv).clearAnimation()

        // This stops the previous room's timer so it cannot fire into the new room.
        countDownTimer?.cancel()
        // This keeps RoomListManager pointing at the room now shown.
        RoomListManager.setCurrentPosition(currentPositon)


        // 清理在线列表的旧数据
        AudioRoomManager.onlineUserIds.clear()

        // 清理聊天记录
        channelVm.actionMsgs = ArrayList()
        // The adapter gets the same new empty list that channelVm holds, so later messages added
        // there appear in the view.
        wordListAdapter.replaceMessages(channelVm.actionMsgs)

    }

    override fun loadMoreRoomList(page: Int) {
        // The page is requested for the room type the list was built with.
        roomVm.onCounterChanged(page, RoomListManager.getRoomType())
    }

    override fun initViewData() {

        channelVm.setMsgCallback(this)
        onImReady()

        roomVm.setConversationListener()
        LiveRoomListenerManager.register(this)
        ImConnectManager.addListener(this)

        // The logged-in user must already be set, because the !! reads throw when userInfo is
        // null.
        val nickname: String = UserInfoManager.userInfo!!.nickname
        val gender: String = UserInfoManager.userInfo?.gender.toString()
        val avatar: String = UserInfoManager.userInfo!!.avatar
        val vipLevel: Int = UserInfoManager.userInfo!!.vip_level

        ImHelper.modifySelfProfile(nickname, gender, avatar, vipLevel, object : TIMCallBack {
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

        // The screen stays on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val isFromHotList = intent.getBooleanExtra("isHotListJoin", false)
        // The intent must carry partyRoomType and curRoomInfo. A missing extra throws a
        // NullPointerException here.
        val from = intent.getStringExtra("partyRoomType")!!


        val infos = intent.getStringExtra("curRoomInfo")!!
        RoomListManager.initRoomList(isFromHotList, from, infos)
        // inputText is left as "" when no userId extra was passed.
        if (intent.getStringExtra("userId") != null) {
            inputText = intent.getStringExtra("userId")!!
        }
        // This reads the position only after initRoomList has built the list from the intent
        // extras. Reading it earlier would return the previous list's position.
        currentPositon = RoomListManager.getCurrentPosition()

        AudioRoomManager.followUser.also {
            it.setUserId(intent?.getStringExtra("userId") ?: "")
            // A missing followPath falls back to FOLLOW_PATH_NO. An extra of another type fails
            // the cast.
            it.setFollowPath(intent?.getSerializableExtra("followPath") as RoomFollowPath? ?: RoomFollowPath.FOLLOW_PATH_NO)
            it.setFollowName(intent?.getStringExtra("followName") ?: "")
        }
        // presentView is lateinit, so it must be inflated before any line below that reads it,
        // such as pkManager.attach, the gift view lookups and the dialog callbacks. Reading it
        // earlier throws UninitializedPropertyAccessException.
        presentView = LayoutInflater.from(this).inflate(R.layout.activity_room, null) as ViewGroup
        super.initViewData()
        StatusBarUtil.setStatusBarDarkMode(this, true)
        initMicAnimations()
        initWordList()
        initGuardHeaders()
        pkManager.attach(this, presentView)
        initClickListeners()

        MusicManager.getInstance().setOnMusicIconListener(this)
        // 礼物
        val giftManager = GiftManager.getInstance()
        giftManager.setAnimView(presentView.findViewById<GiftAnimView>(R.id.gift_view))

        presentView.findViewById<Banner>(R.id.banner).setCurrentItem(0)


        giftDialog.setOnDialogDismissListener(object : GiftDialog.OnDialogDismissListener {
            override fun onShow(height: Int) {
                presentView.findViewById<GiftAnimView>(R.id.gift_view).setTopHeight(0)

                val _xy = IntArray(2)
                presentView.findViewById<ImageView>(R.id.attention_tip_iv).getLocationInWindow(_xy)

                // This is the lowest usable y in the window. For example, a 2340 px screen with a
                // visible 126 px navigation bar gives bottom = 2214.
                val bottom = if (BarUtils.isNavBarVisible(this@RoomActivity)) (ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()) else ScreenUtils.getScreenHeight()

                // This checks whether the tip icon's bottom edge falls below the dialog's top
                // edge, which is bottom - height. For example, with bottom 2214 and a dialog
                // height of 800, anything lower than 1414 overlaps.
                if ((_xy[1] + presentView.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight) > (bottom - height)) {
                    // This lifts the icon so its bottom sits 77 dp above the dialog top. With the
                    // example above and a 60 px icon, y = 1414 - dp2px(77) - 60.
                    presentView.findViewById<ImageView>(R.id.attention_tip_iv).y = (bottom - height - DensityUtil.dp2px(77f) - presentView.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight).toFloat()
                }
            }

            override fun onDismiss() {

                presentView.findViewById<GiftAnimView>(R.id.gift_view).setTopHeight(1)

                presentView.findViewById<ImageView>(R.id.attention_tip_iv).also {
                    // On dismiss, the icon returns to the top of word_list_layout, undoing any
                    // shift made in onShow.
                    it.y = presentView.findViewById<RelativeLayout>(R.id.word_list_layout).y
                }
            }
        })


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

                presentView.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(1)
                presentView.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(1)
                // An animation is queued only when a factory exists and the gift amount is
                // non-zero.
                if (animationFactory != null && model.giftAmount != 0) {
                    animationFactory!!.onNewAnimaArrive(model)
                }
            }

            override fun onOpenChest(bean: OpenChestGiftBean) {
                // The chest dialog opens 4 s after this call. The 1 s ticks do nothing, and no
                // reference to this timer is kept.
                object : CountDownTimer(4000L, 1000L) {
                    override fun onFinish() {
                        // An empty rewards list shows no dialog. The isAdded check stops the same
                        // fragment from being shown twice.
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

        initGiftViews()
    }

}
