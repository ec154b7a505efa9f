package com.quararen.living

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.FollowBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.scwang.smartrefresh.layout.util.DensityUtil

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,ImConnectListener,RoomMsgCallback {

    /** 导流区域收起动画 */
    private fun playDiversionAnimation() {
        var wlbBean = ViewAnimFactory()
        //布局需要匹配使用
        wlbBean.bindView(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        // Narrows cl_diversion from 123dp to 66dp through the bound ViewAnimFactory; the "width"
        // property name must match its setter.
        var widthAnim: ObjectAnimator =
            ObjectAnimator.ofInt(wlbBean, "width", DensityUtil.dp2px(123f), DensityUtil.dp2px(66f))
        var alphaAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 1.0f, 0.0f)

        // Pulses the right arrow down to 0.8 and back while it fades in from 0, after the panel
        // has collapsed.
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
        // The left arrow pulses and fades out to 0 before the collapse starts.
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
        // The three left-arrow animators run together first, then width and detail alpha together,
        // then the three right-arrow animators together. Animators passed to repeated after() or
        // before() calls are not ordered among themselves.
        animatorDiversion.play(widthAnim).with(alphaAnim).after(iv_arrow_center3).after(iv_arrow_center4).after(iv_arrow_center5).before(iv_arrow_start).before(iv_arrow_start1).before(iv_arrow_start2)
        // The duration applies to each child, so the three stages run about 600 ms each, roughly
        // 1800 ms in total.
        animatorDiversion.setDuration(600)
        animatorDiversion.start()


    }
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger

    /**
     * Must be assigned before any animation or barrage method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresent: ViewGroup
    private var openChestDialog: OpenChestDialog? = null

    private var redPacketList: ArrayList<RedPacketBean> = arrayListOf()


    //主持人
    private lateinit var hostInfo: UserInfo

    // 红包
    private var redPacketBean: RedPacketBaseBean? = null

    private lateinit var micUserInfos: List<UserInfo>

    var layoutMode = 1

    private var retryCount: Int = 0
    private var selectedIndex: Int = 0
    private var pageIndex: Int = 0

    private var lastTime: Long = 0L

    private var isFirst: Boolean = true

    private var joinChatHostInfo: JoinChatBean.HostInfoBean? = null
    private lateinit var kissBean: EnterRoomBean.KissBean

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    @vm
    lateinit var userVm: UserVm

    /*** 计时器 */
    private var countDownTimer: CountDownTimer? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null

    private var guardHeaderAdapter: GuardHeaderAdapter? = null
    private var inputText: String = ""
    private lateinit var wordListAdapter: WordListAdapter

    private var personUserCardDialog: PersonUserCardDialog? = null
    private var roomRankDialog: RoomRankDialog? = null
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null

    private var webBottomDialog: WebBottomFragmentDialog2? = null

    private var webCenterDialog: WebCenterFragmentDialog? = null

    private fun followChat() {
        val roomSession = AudioRoomManager.roomSession
        // 房间类型为2时关注主持人，否则交给roomVm处理
        if (roomSession != null && roomSession.roomType == 2) {
            // onChatFollowed is called from the follow callback, not right after the request is
            // sent.
            userVm.followUser(true, AudioRoomManager.roomSession!!.hostUid,
                LifeCircleCallBack<FollowBean>(this.lifecycle) {
                    onChatFollowed()
                })
        } else {
            roomVm.followChat()
        }
    }

    private fun showMilkTeaCoupon(msg: NormalMsg) {

        val luckGiftView = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        val contentTv = luckGiftView.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
        // The nickname is inserted into HTML markup so it renders in #FFCA00. The count of 100
        // coupons is fixed text, not taken from msg.
        contentTv.text = Html.fromHtml("恭喜 <font color='#FFCA00'>" + msg.nickname + "</font>集齐100张奶茶券，成功激活一杯奶茶")
        luckGiftView.findViewById<LinearLayout>(R.id.relativeLayout2)
            .setBackgroundResource(R.drawable.milk_tea_coupon)
        // stayTime is reassigned on every message, before the view is added to the shared line.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).stayTime = 5000
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(luckGiftView)
        // Scrolling starts only after the view has been handed to the barrage line.
        luckGiftView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startScroll()

    }

    /*** 展示礼物消息*/
    private fun showLuckGift(msg: NormalMsg) {
        val luckGiftView = View.inflate(this, R.layout.chatting_room_gift, null)
        // contents must not be null. Only is_mysterious == 1 hides the real gift name; any other
        // value shows grab.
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

}
