package com.quararen.living;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.fenrinor.vmannotation.vm;
import com.quararen.base.ScrollSpeedLinearLayoutManger;
import com.quararen.base.been.BannerBean;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.WebTransportModel;
import com.quararen.base.been.im.RedPacketBaseBean;
import com.quararen.base.been.room.EnterRoomBean;
import com.quararen.base.callback.ImConnectListener;
import com.quararen.base.commonbz.UserVm;
import com.quararen.base.config.guardRankType;
import com.quararen.base.config.roomRankType;
import com.quararen.base.dialog.CommonDialogBuild;
import com.quararen.base.helper.UserInfoManager;
import com.quararen.base.utils.DoubleClickUtil;
import com.quararen.base.weigdt.WaveView;
import com.quararen.base.weigdt.WordListSelectedView;
import com.quararen.base.weigdt.banner.Banner;
import com.quararen.base.weigdt.banner.OnBannerListener;
import com.quararen.c2cmsg.MsgChatListDialog;
import com.quararen.gift.OpenChestDialog;
import com.quararen.im.parser.C2CimMsgListener;
import com.quararen.json.JsonUtil;
import com.quararen.living.adapter.GuardHeaderAdapter;
import com.quararen.living.adapter.WordListAdapter;
import com.quararen.living.callback.MicClickListener;
import com.quararen.living.callback.RoomMsgCallback;
import com.quararen.living.callback.ShowUserCardListener;
import com.quararen.living.callback.WordClickListener;
import com.quararen.living.dialog.ApplyListDialog;
import com.quararen.living.dialog.RoomNoticePopupWindow;
import com.quararen.living.dialog.RoomRankDialog;
import com.quararen.living.dialog.ShareFragmentDialog;
import com.quararen.living.music.OnMusicIconListener;
import com.quararen.living.pk.HeartPkRankDialog;
import com.quararen.living.view.ChatHtmlGameView;
import com.quararen.living.view.ChatLineRecyclerView;
import com.quararen.living.view.MicForStationView;
import com.quararen.living.view.MicView;
import com.quararen.living.view.TextBannerView;
import com.quararen.prouter.PRouter;
import com.galmeto.base.bean.H5GameBean;
import com.galmeto.base.dialog.EggyCollectionDialog;
import com.galmeto.base.dialog.WebBottomFragmentDialog2;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.widget.AnimationFactory;

import java.io.File;

import kotlin.LazyThreadSafetyMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 直播间
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {
    private var lastClickTime: Long = 0
    private lateinit var presentView: ViewGroup
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private var hostInfo: UserInfo? = null
    private var redPacketBean: RedPacketBaseBean? = null
    private var kissBean: EnterRoomBean.KissBean? = null
    @vm
    lateinit var userVm: UserVm
    private var openChestDialog: OpenChestDialog? = null
    @vm
    lateinit var roomVm: RoomVm
    private var guardHeaderAdapter: GuardHeaderAdapter? = null
    private lateinit var wordListAdapter: WordListAdapter
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var webBottomDialog: WebBottomFragmentDialog2? = null
    private var animationFactory: AnimationFactory? = null
    private var startTime: Long = 0
    private var contentLayout: ViewGroup? = null
    private var count = 0
    private var chatMode = 0
    /**
     * Index chosen in WordListSelectedView; used as the word list filter.
     */
    private var wordListMode = 0
    /**
     * Starts at 1; read by the diversion switch below.
     */
    private var total = 1

    /**
     * A plain Lazy value, not a delegate, so callers read pkManager.value. SYNCHRONIZED ensures
     * only one RoomPkManager is created even if first touched from two threads.
     */
    private val pkManager = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RoomPkManager()
    }

    /**
     * 设置麦位相关动画
     */
    private fun initMicAnimations() {
        // The PAG animation is loaded from the bundled asset "soudxing.pag".
        presentView.findViewById<PAGView>(R.id.mic_water).let {
            it.setComposition(PAGFile.Load(resources.assets, "soudxing.pag"))
        }
        presentView.findViewById<WaveView>(R.id.station_mic_water).let {
            it.setDuration(1000)
            it.setSpeed(250)
            // Colour is RGB 62, 196, 255.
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

        // pkRank is nullable; when it is absent, no PK rank listener is set.
        presentView.findViewById<MicView>(R.id.mic_rv).pkRank?.setOnClickListener {
            if (heartPkRankDialog == null) {
                heartPkRankDialog = HeartPkRankDialog()
            }
            // The dialog instance is created once and reused. The isAdded check skips show while
            // it is already attached, so a quick second tap does not add the same fragment twice.
            if (!heartPkRankDialog!!.isAdded) {
                heartPkRankDialog!!.show(supportFragmentManager)
            }
        }

        //点击认证提示
        presentView.findViewById<ImageView>(R.id.attention_tip_iv).setOnClickListener {
            val loginInfo = UserInfoManager.getLoginInfo()
            // Only identify_status 1 leads to the examine page. Any other status, or no login
            // info, leads to identity authentication.
            if (loginInfo != null && loginInfo.identify_status == 1) {
                PRouter.navigate(this@RoomActivity, "/userCenter/examine")
            } else {
                PRouter.navigate(this@RoomActivity, "/userCenter/identityAuthentication")
            }
        }

        presentView.findViewById<WordListSelectedView>(R.id.word_selet_view).setOnSeletedListener(object : WordListSelectedView.OnSeletedListener {
            override fun onSelected(index: Int) {
                // Switching the word list filter hides the new-message hint, reloads the adapter
                // with channelVm.msgList filtered by the selected index, and jumps to the last
                // item. The offset of 0 aligns that item with the top edge.
                findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                wordListMode = index
                wordListAdapter.setData(channelVm.msgList, wordListMode)
                presentView.findViewById<ChatLineRecyclerView>(R.id.word_list)
                        .scrollToPosition(wordListAdapter.itemCount - 1)
                layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
            }
        })


        presentView.findViewById<ImageView>(R.id.send_gift_btn).setOnClickListener {
            // The normal layout passes host info, the word list adapter and kissBean to the gift
            // dialog, while the station layout at the next button passes host info only.
            giftDialog.show(supportFragmentManager)

            giftDialog.setData(hostInfo, wordListAdapter, kissBean)
        }

        presentView.findViewById<ImageView>(R.id.station_send_gift_btn).setOnClickListener {
            giftDialog.show(supportFragmentManager)
            giftDialog.setHostInfo(hostInfo)
        }


        presentView.findViewById<ImageView>(R.id.music_iv).setOnClickListener { v ->
            this.handleView(v)
        }
        presentView.findViewById<ImageView>(R.id.station_music_iv).setOnClickListener { v ->
            this.handleView(v)
        }
        // Both mic layouts report taps to this activity through MicClickListener.
        presentView.findViewById<MicView>(R.id.mic_rv).setMicClickListener(this)
        presentView.findViewById<MicForStationView>(R.id.station_mic_rv).setMicClickListener(this)

        presentView.findViewById<ImageView>(R.id.station_mic_status).setOnClickListener {
            // Both mic status buttons toggle the same microphone state in roomVm.
            roomVm.toggleMic()
        }

        presentView.findViewById<ImageView>(R.id.mic_status).setOnClickListener {
            roomVm.toggleMic()
        }

        presentView.findViewById<ImageView>(R.id.mic_go_btn).setOnClickListener {
            onMicGoClick()
        }

        presentView.findViewById<ImageView>(R.id.btnEggy).setOnClickListener {
            showEggyDialog()
        }

        presentView.findViewById<ImageView>(R.id.apply_list_btn).setOnClickListener {
            ApplyListDialog().show(supportFragmentManager)
            // Opening the list clears its badge; the message buttons below do the same for their
            // own notice views.
            presentView.findViewById<TextView>(R.id.apply_notice).visibility = View.GONE
        }


        presentView.findViewById<ImageView>(R.id.station_mic_go_btn).setOnClickListener {
            onStationMicGoClick()
        }

        presentView.findViewById<ImageView>(R.id.word_chat_btn).setOnClickListener {
            roomVm.sendText("")
        }

        presentView.findViewById<ImageView>(R.id.station_word_chat_btn).setOnClickListener {
            roomVm.sendText("")
        }

        presentView.findViewById<ImageView>(R.id.red_packet_btn).setOnClickListener {
            // Both red packet buttons open the same route. redPacketBean is passed as the "data"
            // extra even when it is still null.
            ARouter.getInstance()
                    .build("/liveroomm/sendRedPacket")
                    .withParcelable("data", redPacketBean)
                    .navigation()
        }
        presentView.findViewById<ImageView>(R.id.station_red_packet_btn).setOnClickListener {
            ARouter.getInstance()
                    .build("/liveroomm/sendRedPacket")
                    .withParcelable("data", redPacketBean)
                    .navigation()
        }

        presentView.findViewById<TextView>(R.id.new_msg_tv).setOnClickListener {
            presentView.findViewById<ChatLineRecyclerView>(R.id.word_list)
                    .scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        }

        presentView.findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener {
            showRedPackets()
        }

        presentView.findViewById<ImageView>(R.id.more_btn).setOnClickListener {
            showMoreDialog()
        }
        presentView.findViewById<ImageView>(R.id.station_more_btn).setOnClickListener {
            showMoreDialog()
        }

        presentView.findViewById<ImageView>(R.id.emoji_btn).setOnClickListener {
            emojiDialog.show(supportFragmentManager)
        }

        presentView.findViewById<ImageView>(R.id.msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            presentView.findViewById<TextView>(R.id.msg_notice).visibility = View.GONE
        }

        presentView.findViewById<ImageView>(R.id.station_msg_btn).setOnClickListener {
            MsgChatListDialog().show(supportFragmentManager)
            presentView.findViewById<TextView>(R.id.station_msg_notice).visibility = View.GONE
        }

        presentView.findViewById<ImageView>(R.id.label_iv).setOnClickListener {
            // Sets user_role on the object already held by houseOwnerInfoLiveData rather than
            // posting a new value, so observers are not notified. The following !! requires the
            // host info to be loaded before either tap; the ?. assignment alone would just skip.
            roomVm.houseOwnerInfoLiveData.value?.user_role = 2
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        presentView.findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener {
            roomVm.houseOwnerInfoLiveData.value?.user_role = 2
            showUserCard(roomVm.houseOwnerInfoLiveData.value!!)
        }

        presentView.findViewById<ImageView>(R.id.station_close_btn).setOnClickListener {
            onBackPressed()
        }

        presentView.findViewById<ImageButton>(R.id.ib_back_btn).setOnClickListener {
            onBackPressed()
        }

        presentView.findViewById<TextView>(R.id.guard_anchor_tv).setOnClickListener { }


        presentView.findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
            override fun onBannerClick(bean: BannerBean) {
                // Repeated taps within DoubleClickUtil's window are ignored, so one tap opens one
                // web dialog.
                if (!DoubleClickUtil.canClick()) {
                    return
                }
                val transportModel = WebTransportModel()
                transportModel.url = bean.href
                transportModel.title = bean.title
                transportModel.agentId = AudioRoomManager.roomSession?.hostUid
                transportModel.room_id = AudioRoomManager.roomSession?.roomId

                // A banner with an empty href opens nothing.
                if (transportModel.url.isNotEmpty()) {
                    showWebDialog(transportModel)
                }
            }
        })

        presentView.findViewById<FrameLayout>(R.id.flTodayReword).setOnClickListener {
            showTodayReward()
        }

        presentView.findViewById<TextView>(R.id.follow_btn).setOnClickListener {
            followHost()
        }

        presentView.findViewById<ImageButton>(R.id.chat_popularity_tv).setOnClickListener {
            // Each tap builds a new RoomRankDialog and replaces the rankDialog reference. rank_ll
            // passes roomRankType with 1, hour_rank_tv passes roomRankType with 2, and
            // guard_star_layout passes guardRankType with 1.
            rankDialog = RoomRankDialog()
            rankDialog?.show(supportFragmentManager)

        }

        presentView.findViewById<LinearLayout>(R.id.rank_ll).setOnClickListener {
            rankDialog = RoomRankDialog.newInstance(roomRankType, 1)
            rankDialog?.show(supportFragmentManager)

        }

        presentView.findViewById<TextBannerView>(R.id.hour_rank_tv).setOnClickListener {
            rankDialog = RoomRankDialog.newInstance(roomRankType, 2)
            rankDialog?.show(supportFragmentManager)
        }

        presentView.findViewById<FrameLayout>(R.id.guard_star_layout).setOnClickListener {
            rankDialog = RoomRankDialog.newInstance(guardRankType, 1)
            rankDialog?.show(supportFragmentManager)
        }

        presentView.findViewById<TextView>(R.id.station_follow_btn).setOnClickListener {
            followHost()
        }

        presentView.findViewById<TextView>(R.id.notice_tv).setOnClickListener {
            // The cast to ChatRoomInfo is only reached when a room session exists; the popup shows
            // the host's note anchored to notice_tv.
            if (AudioRoomManager.roomSession != null) {
                RoomNoticePopupWindow(this@RoomActivity,
                        this@RoomActivity.presentView.findViewById<TextView>(R.id.notice_tv),
                        (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note)
            }

        }

        presentView.findViewById<TextView>(R.id.station_notice_tv).setOnClickListener {
            // Reads the same host note as notice_tv but shows it in a confirm dialog instead of an
            // anchored popup.
            CommonDialogBuild().setTitle("公告")
                    .setContent((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note)
                    .setContext(this)
                    .setCancelText("取消").setCancelable(true).setConfirmText("确定").build().show()

        }

        presentView.findViewById<ImageButton>(R.id.share_btn).setOnClickListener {
            ShareFragmentDialog().also {
                it.setHostInfo(hostInfo)
            }.show(supportFragmentManager)
        }

        presentView.findViewById<ImageView>(R.id.station_share_btn).setOnClickListener { }

        presentView.findViewById<ConstraintLayout>(R.id.user_list).setOnClickListener {
            // user_list and the station title open the same users page with request code 102, so
            // its result comes back through onActivityResult under 102.
            ARouter.getInstance().build("/liveroomm/roomUsers").withRequestCode(102).navigation(this@RoomActivity)
        }

        presentView.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).setOnClickListener {
            ARouter.getInstance().build("/liveroomm/roomUsers").withRequestCode(102).navigation(this@RoomActivity)
        }


        presentView.findViewById<ImageView>(R.id.iv_diversion).setOnClickListener {
            // Only the values 0 and 1 act, and each sends the opposite: 0 sends 1, and 1 sends 0.
            // Any other value makes the tap do nothing. With the initial value 1, the request is
            // 0.
            if (total == 0) {
                roomVm.diversionSwitch(1)
            } else if (total == 1) {
                roomVm.diversionSwitch(0)
            }
        }

        presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right).setOnClickListener {
            onDiversionArrowRight()
        }

        presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left).setOnClickListener {
            onFollowSuccess()
        }

        presentView.findViewById<ImageView>(R.id.iv_blind_box).setOnClickListener {
            // 盲盒抽奖游戏入口
            val url = "file://" + externalCacheDir + "/gameBlindBox/index.html"
            // Prefers the unpacked local copy of the blind box game under externalCacheDir and
            // falls back to the remote URL. Both paths pass 5 as the second argument.
            if (File("$externalCacheDir/gameBlindBox/index.html").exists()) {
                presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(url, 5)
            } else {
                presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(WebUrlConfig.blindBoxGameUrl, 5)
            }
            // This game receives roomId as agentId, while the banner and PK pages put hostUid in
            // agentId.
            presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).agentId = AudioRoomManager.roomSession?.roomId
            val gameBean = H5GameBean()
            val dataBean = H5GameBean.DataBean()
            // The open message has type "openGame", an empty game field and the room id as
            // anchorID. It is serialized to JSON and sent after loadGame.
            gameBean.game = ""
            gameBean.type = "openGame"
            dataBean.anchorID = AudioRoomManager.roomSession?.roomId
            gameBean.dataBean = dataBean
            presentView.findViewById<ChatHtmlGameView>(R.id.htmlGameView).sendMessage(JsonUtil.toJson(gameBean))

        }

        presentView.findViewById<ConstraintLayout>(R.id.ll_pk).setOnClickListener {
            val transportModel = WebTransportModel()
            // The PK page gets the fixed title "pk" and, unlike banner pages, no room_id.
            transportModel.url = WebUrlConfig.roomPkUrl
            transportModel.title = "pk"
            transportModel.agentId = AudioRoomManager.roomSession?.hostUid
            if (transportModel.url.isNotEmpty()) {
                showWebDialog(transportModel)
            }
        }
    }

}
