package com.quararen.living

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.TipHelper
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.itemDecoration.ShadeItemDecoration
import com.quararen.emoji.EmojiDialog
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.view.ChatHtmlGameView
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.IgiftView
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.AnimationFactory
import com.galmeto.base.widget.VoiceGiftShowView
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.ArrayList

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var countdownSeconds = 60
    private var retryCount = 0
    private var count = 0                       // 新消息累计数
    private var diversionStatus = 0
    /**
     * Used by the scroll listener below: 0 means no new-message tip is pending; any other value is
     * the item position that must become visible before the tip hides.
     */
    private var chatMode = 0
    private var layoutMode = 1
    private var autoScrollEnabled = true
    private var lastTabClickTime = 0L
    private var lastClickTime = 0L
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    private lateinit var wordListAdapter: WordListAdapter
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private var hostInfo2: UserInfo? = null
    private var redPacketBaseBean: RedPacketBaseBean? = null


    @vm
    lateinit var roomVm:RoomVm

    @JvmField
    var traceUnit: NBSTraceUnit?=null

    private var heartPkRankDialog: HeartPkRankDialog? = null

    private var eggyCollectionDialog: EggyCollectionDialog? = null

    private var animationFactory: AnimationFactory? = null

    private var guardHeaderAdapter: GuardHeaderAdapter? = null

    private fun initGiftViews() {
        val giftViews = mutableListOf<IgiftView>()
        val gift1 = mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB)
        giftViews.add(gift1)
        val gift2 = mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA)
        giftViews.add(gift2)

        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).on500AnimaListener = object : VoiceGiftShowView.On500AnimaListener {
            override fun onStartPlay(point: PointF?, model2: GiftAnimationModel?) {
                val view = mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA)
                // Only a view of type 1 vibrates, and only for a gift whose uid equals the
                // logged-in user's uid; with no logged-in user nothing happens.
                if (view.type==1){
                    if (model2!=null){
                        if (UserInfoManager.getUserInfo()!=null){
                            if (model2!!.uid== UserInfoManager.getUserInfo()!!.uid) {
                                // GiftSwitchState on, or never saved (defaults to true): every
                                // matching gift vibrates. Off: lucky gifts (is_luck) are skipped
                                // and only the others vibrate.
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
                // The type checked here is read from giftShowA, not from the view this listener is
                // attached to.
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

        // The list order is giftShowB first, then giftShowA, and it is handed to AnimationFactory
        // in that order.
        animationFactory = AnimationFactory(giftViews)
    }

    private var webBottomDialog: WebBottomFragmentDialog2? = null

    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()

    private val inputDialog by lazy { EmojiDialog() }
    private val rechargeDialog by lazy { WebBottomFragmentDialog2() }

    //---消息列表---
    @vm
    lateinit var channelVm: ChannelVm


    private fun initWordList() {
        wordListAdapter = WordListAdapter(this, this)

        // Load the messages the ViewModel already holds so the list is not empty when the adapter
        // is attached.
        wordListAdapter.replaceMessages(channelVm.getActionMsgs())

        wordListAdapter.setRadioAttentionClickListener(object : WordListAdapter.OnRadioAttentionClickListener {
            override fun onAttentionClick(position: Int) {
                followRoom()
                // position must be a valid index into channelVm's list, or removeAt throws.
                // followRoom runs first, so the follow is requested even if the removal fails.
                channelVm.getActionMsgs().removeAt(position)
                // The whole list is refreshed because a single removal notice would not cover
                // every row whose position shifts.
                wordListAdapter.notifyDataSetChanged()
            }
        })


        wordListAdapter.setClickListener(WordListClickListener())

        layoutManager = ScrollSpeedLinearLayoutManger(this)
        layoutManager.applyScrollSpeed()

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager = layoutManager
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).adapter = wordListAdapter
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .addItemDecoration(ShadeItemDecoration())

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .setOnTransListener(object : ChatLineRecyclerView.OnTransListener {
                override fun onTransStart() {
                    mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).startTrans()
                }

                override fun onTransEnd() {
                    mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).endTrans()
                }

            })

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
                    if (layoutManager.findLastVisibleItemPosition() >= chatMode) {
                        count = 0
                        chatMode = 0

                        val newMsgTv = mPresent.findViewById<TextView>(R.id.new_msg_tv)
                        newMsgTv.visibility = View.GONE
                    }

                }
            })
    }

    private fun initHtmlGame() {
        // The game page is loaded before the agent id and coin refresh are set. Without a room
        // session, both of those calls get a null roomId.
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .loadGame(WebUrlConfig.getSmashEggGameUrl(), 2)

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setAgentId(AudioRoomManager.getRoomSession()?.roomId)

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .refreshUserCoin2(AudioRoomManager.getRoomSession()?.roomId)

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setOnHtmlGameListener(object : ChatHtmlGameView.OnHtmlGameListener {
                override fun openBackPack() {
                }

                override fun eggyCollection() {
                    // The dialog is created on first use and reused after that. The isAdded check
                    // stops a second show while it is already attached, which the FragmentManager
                    // would reject.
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

    private fun requestMicPermission() {
        val l = listOf(
            Manifest.permission.RECORD_AUDIO
        )
        // Granting needs no extra action. A denial only shows a toast, so the room keeps running
        // without the microphone.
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

    private fun handleRoomInfo(roomInfo: ChatRoomInfo) {
        // The "room_bg" payload lets the current item rebind only the background instead of the
        // whole view.
        getAdapter().notifyItemChanged(getCurrentPositon(), "room_bg")
        // Room type 2 updates the room that is already shown; every other type does a full bind.
        if (roomInfo.joinChatBean.room_type == 2) {
            updateRoomInfo(roomInfo)
        } else {
            bindRoomInfo(roomInfo)
        }
    }

    private fun applyUserInfo(userInfo: UserInfo) {
        // The user is cached before the branch, so both the seat refresh and the host bind leave
        // hostInfo2 set.
        hostInfo2 = userInfo
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            refreshUserSeat(userInfo)
        } else {
            bindHostInfo(userInfo)
        }
    }

    private fun appendActionMsg(msg: ActionMsgBean) {
        wordListAdapter.addMessage(msg)
        // The tip is updated after the message is added, so it sees the new item count.
        updateNewMessageTip()
    }

    private fun playDiversionAnim() {
        val viewAnimFactory = ViewAnimFactory()
        viewAnimFactory.setTarget(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        // The width is animated through ViewAnimFactory's "width" property on cl_diversion, from
        // 66dp to 123dp.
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
        // Order of play: first the right arrow pulses and fades out. Then the panel widens while
        // the detail fades in. Last, the left arrow pulses and fades in. Each group's animations
        // run together.
        animationSet.play(animWidth).with(animAlpha).after(animArrowRightUpDown)
            .after(animArrowRightLeftRight).after(animArrowRightAlpha)
            .before(animArrowLeftUpDown).before(animArrowLeftLeftRight)
            .before(animArrowLeftAlpha)
        // Set on the AnimatorSet, 600 ms applies to every child, so the three stages take about
        // 1800 ms in all.
        animationSet.setDuration(600)
        animationSet.start()
    }
}
