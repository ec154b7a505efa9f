package com.quararen.living

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.imuxuan.floatingview.FloatingView
import com.quararen.base.RoomListManager
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.currentRoomId
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomDialogManager
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.RedPacketDialog
import com.quararen.living.dialog.RedPacketListDialog
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatHtmlGameView
import com.galmeto.base.dialog.EggyCollectionDialog

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener, MicClickListener, C2CimMsgListener, ShowUserCardListener,
    OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var countDownTimer: CountDownTimer? = null
    private lateinit var presentView : ViewGroup
    @vm lateinit var channelVm: ChannelVm
    @vm lateinit var roomVm: RoomVm
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>//守护用户头像列表数据源

    private var lastClickTime = 0L

    /**
     * 加载中遮罩
     */
    private var bottomContainer: ViewGroup? = null

    private var redPacketList = ArrayList<RedPacketBean>()

    private var roomId: Long = 0
    private var chatMode = 0
    private var count = 0
    private var layoutMode = 1
    private var diversionStatus = 0//分流状态

    private var countdownSeconds = 60//倒计时的秒
    override var roleType: RoleType = RoleType.type_room_visitor
    private val inputDialog by lazy { InputDialog() }
    private val emojiDialog by lazy { EmojiDialog() }
    private val rechargeDialog by lazy { RoomRechargeDialog() }

    /**
     * 初始化PKManager
     */
    val mPkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RoomPKManager()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    // The room session and its IM group id must be non-null, and the session must
                    // be a ChatRoomInfo, or this throws.
                    ImSender.sendMsg(
                        AudioRoomManager.roomSession?.imGroupId!!,
                        MsgUtils.mineMsgBuild(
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
                    // Request 102 needs data with "nickname" and "face" extras, or the !!
                    // operators throw. Missing int extras fall back to 0.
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

    override fun onCloseRoom() {
        presentView.visibility = View.GONE
        presentView.findViewById<BarrageView>(R.id.bv_horn).close()
        clearGiftListeners()
        countDownTimer?.cancel()
    }

    override fun onBackPressed() {
        // When a room session still exists, leaving shows the floating window and minimizes the
        // room instead of closing it.
        super.onBackPressed()
        presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).close()
        if (AudioRoomManager.roomSession != null) {
            FloatingView.get().attach(this)
            AudioRoomManager.minWindow()
        }
    }


    override fun onConnected() {
        roomVm.reconnection(
            object : LifeCircleCallBack<BaseBean>(
                lifecycle,
                {},
                {
                    // If rejoining after an IM reconnect fails, the screen finishes and the room
                    // is closed.
                    finish()
                    AudioRoomManager.closeRoom()
                }) {})
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The current room is closed and every room dialog is dismissed before switching to the
        // room id carried in the new intent.
        AudioRoomManager.closeRoom()
        RoomDialogManager.getDismissListeners().forEach {
            it.onDismiss()
        }
        RoomListManager.curRoomInfo = ChatRoomInfo().apply {
            // If the "curRoomInfo" extra is missing, room_id is null.
            this.room_id = intent?.getStringExtra("curRoomInfo")
        }
        currentPositon = RoomListManager.getCurRoomPosition()
        this.onSelect(currentPositon, null, true)
    }

    private var firstResume = true
    override fun onResume() {
        super.onResume()

        // The PK team info is refreshed only when returning to this screen, not on the first
        // resume after creation.
        if (!firstResume) {
            roomVm.getPkTeamInfo()
        }
        firstResume = false
    }


    override fun showLoading(toShow: Boolean) {
        // An empty click listener makes the mask take taps, so views beneath it get no clicks
        // while it shows.
        bottomContainer?.setOnClickListener { }
        bottomContainer?.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    private fun showGiftMessage(msg: NormalMsg) {
        val view = View.inflate(this, R.layout.chatting_room_gift, null)
        // grab_type 1 shows a plain gift banner. Any other value shows a treasure chest banner
        // that adds the chest name.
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
        // The stay time is set on the line before the view is added, so this gift banner is shown
        // with the 4000 value.
        presentView.findViewById<BarrageLine>(R.id.gift_fv).stayTime = 4000L
        presentView.findViewById<BarrageLine>(R.id.gift_fv).addBlueView(view)
        view.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
    }

    /**
     * Escapes names before they are joined into the HTML passed to Html.fromHtml, so markup in
     * user text shows as plain text. A null value becomes the text "null".
     */
    private fun htmlText(text: Any?): String = TextUtils.htmlEncode(text.toString())


    /**
     * 发送关注房间消息
     */
    private fun sendFollowMessage() {
        // Hiding this button marks the room as followed. The red packet dialog reads its
        // visibility for that state.
        presentView.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        AudioRoomManager.follow = 1
        ImSender.sendMsg(
            AudioRoomManager.roomSession?.imGroupId!!,
            MsgUtils.mineMsgBuild(
                MsgType.SPECIAL_MSG,
                AudioRoomManager.roomSession?.roomId!!, "关注了主播，Ta的开播不再错过",
                (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                UserInfo()
            ),
            null
        )
        if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1) {
            val bean = MsgBean()
            bean.userAction = MsgType.RADIO_JOIN_GUARD.value
            val msg = Msg()
            msg.chatId = AudioRoomManager.roomSession!!.roomId
            // apply changes the owner UserInfo held in the LiveData, so user_role 2 stays on that
            // object. This throws if owner info has not loaded.
            msg.fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply {
                this.user_role = 2
            }
            msg.toUserInfo = UserInfo()
            msg.content = ""
            bean.msg = msg
            // The message is stored in the view model and also appended to the shown list.
            channelVm.addActionMsg(bean)
            appendActionMsg(bean)
        }
    }


    /**
     * 展示红包弹窗
     */
    private fun showRedPacketDialog() {
        // More than one packet opens the list dialog, exactly one opens the single dialog, and an
        // empty list shows nothing.
        if (redPacketList.size > 1) {
            RedPacketListDialog(object : RedPacketListDialog.RedPacketListCallback {
                override fun onRedPacketClick(redPacketId: Int) {
                }

                override fun onFollow() {
                    onFollowClick()
                }

            }).show(supportFragmentManager)
        } else if (redPacketList.isNotEmpty()) {
            RedPacketDialog(redPacketList[0],
                presentView.findViewById<TextView>(R.id.station_follow_btn).visibility != View.VISIBLE, object
            :
                RedPacketDialog.RedPacketCallback {
                override fun dismiss() {
                }

                override fun onDetailClick() {
                }

                override fun onSendClick() {
                    ARouter.getInstance().build("/liveroomm/sendRedPacket")
                        .withParcelable("data", buildRedPacketBaseBean())
                        .navigation()
                }

                override fun onFollow() {
                    onFollowClick()
                }

            }).show(supportFragmentManager)
        }
    }


    private fun initGuardHeaders() {
        // The adapter is given this same list, so later changes to guardHeaders are what it shows.
        guardHeaders = ArrayList()
        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        presentView.findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        guardHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            roomRankDialog =
                    RoomRankDialog.newInstance(currentRoomId(), 1)
            roomRankDialog?.show(supportFragmentManager)
        }

        // One span with horizontal orientation lays the guard avatars out in a single scrolling
        // row.
        presentView.findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager =
            GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
    }

}
