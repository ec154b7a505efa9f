package com.quararen.living

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.emoji.EmojiDialog
import com.quararen.gift.GiftManager
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.RechargeDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkManager
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.widget.AnimationFactory
import com.galmeto.base.widget.VoiceGiftShowView
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
        MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
        ImConnectListener, RoomMsgCallback{

    @vm
    lateinit var channelVm: ChannelVm

    private var animationFactory: AnimationFactory? = null

    private val inputDialog by lazy { InputDialog() }

    private val giftDialog by lazy { GiftDialog() }

    private val emojiDialog by lazy { EmojiDialog() }

    private val rechargeDialog by lazy { RechargeDialog() }

    /**
     * SYNCHRONIZED mode makes concurrent first reads build a single PkManager.
     */
    val mPkManager: PkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }

    private val raiderStartDialogFragment by lazy { RaiderStartDialogFragment() }

    private val raiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    private var micUserInfos: MutableList<out UserInfo>? = null

    private var chatMode: Int = 0
    private var autoScrollEnabled: Boolean = true
    private var inputText: String = ""
    private var roomId: Long = 0L
    private lateinit var mPresent: ViewGroup
    private var roleType: RoleType = RoleType.type_room_visitor
    private var lastClickTime = 0L
    private var diversionStatus = 0

    override fun onC2CMsgReceived(msg: C2CMsg): Boolean {
        // Messages of other types are ignored, yet true is returned for every message.
        if (msg is C2CMsgBean) {
            // txtContent must be JSON; JSONObject throws on anything else.
            var json = JSONObject(msg.txtContent)
            var msgJson = json.optJSONObject("msg")
            var userAction = json.optInt("userAction")
            if (userAction == MsgType.DIVERSION_STATE.value) {
                var status = msgJson.optInt("status")
                var num = msgJson.optInt("num")
                // Any status is stored, but only 0 and 1 change the icon and label; the daily
                // count label is updated for every status.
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
                // A logged-in user is required; the cached user object's level is changed in
                // place.
                var currentUser = UserInfoManager.getUserInfo()!!
                var level: String = msgJson.optString("level")
                currentUser.level = level
            }
        }
        return true
    }

    override fun onMusicIconChanged(isPlaying: Boolean) {
        var imageView: ImageView? = null
        // A null session counts as a non-type-2 room and uses music_iv.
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

    private fun sendGiftToUsers(
        msgBean: MsgBean,
        giftBean: GiftItemBean,
        fromUserInfo: UserInfo,
        toUserInfo: ArrayList<UserInfo>
    ) {
        for (userInfo in toUserInfo) {
            // Each recipient gets a fresh UserInfo holding only avatar, nickname and uid, so every
            // message has its own receiver object.
            var user = UserInfo().apply {
                avatar = userInfo.avatar
                nickname = userInfo.nickname
                uid = userInfo.uid
            }
            val msgBeanTemp = MsgGiftMsg().apply {
                userAction = MsgType.GIFT.value
                msg = Msg().apply {
                    // msgBean.msg must be non-null, or the !! throws on the first recipient.
                    chatId = msgBean.msg!!.chatId
                    this.fromUserInfo = fromUserInfo
                    this.toUserInfo = user
                    content = msgBean.msg!!.content
                    this.giftBean = giftBean
                }
            }
            // One message per recipient is stored and shown; the animation below runs once for the
            // whole list.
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

    private fun sendGiftToUser(
        msgBean: MsgBean,
        giftBean: GiftItemBean,
        fromUserInfo: UserInfo,
        toUserInfo: UserInfo?
    ) {
        val msgBeanTemp = MsgGiftMsg().apply {
            userAction = MsgType.GIFT.value
            msg = Msg().apply {
                chatId = msgBean.msg!!.chatId
                this.fromUserInfo = fromUserInfo
                this.toUserInfo = toUserInfo
                content = msgBean.msg!!.content
                this.giftBean = giftBean
            }
        }
        // Category 12 gifts skip the cid check and the flying animation below; they post a message
        // only when they carry a name, and they are played with playGiftItem.
        if (giftBean.category.toInt() != 12) {
            // Gifts with cid "1" never reach the public screen, in any room type.
            if (!TextUtils.equals(giftBean.cid, "1")) { //公屏消息不展示
                channelVm.addActionMsg(msgBeanTemp)
                appendActionMsg(msgBeanTemp)
            }
            if (AudioRoomManager.getRoomSession()?.roomType != 2) {
                if (!TextUtils.equals(giftBean.cid, "1")) {
                    // The receiver must be non-null here, or the !! throws before any animation
                    // starts.
                    GiftManager.getInstance().playGiftAnimation(
                        giftBean.giftNum.toInt(),
                        giftBean.animation,
                        giftBean.img,
                        mPresent.findViewById<ImageView>(R.id.send_gift_btn),
                        getMicViewByUid(toUserInfo!!.uid)
                    )
                } else { // 声音
                    // In rooms other than type 2, a cid "1" gift shows in the voice gift views
                    // only when another user sent it; the sender check compares uids as strings.
                    if (TextUtils.equals(
                            fromUserInfo.uid.toString(),
                            UserInfoManager.getUserInfo()!!.getUid()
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
                        // With no animation factory, or with a zero gift amount, the voice gift is
                        // dropped without display.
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
            // Energy is the contribution plus 5 per online user, e.g. contribution 100 with 3
            // users online shows "能量：115".
            val ss = SpannableString("能量：" + (AudioRoomManager.getContribute() + AudioRoomManager.getOnlineUserIds().size * 5))
            // The span covers indexes 0 and 1 only, so the first two characters are colored and
            // the colon keeps the default color.
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mPresent.findViewById<TextView>(R.id.power_tv).text = ss
        }
    }

    private fun onEnterRoom(enterRoomBean: EnterRoomBean?) {

    }

    override fun initAdapter() {}

    override fun onResumeFromMin(roomSession: RoomSession) {}

    /**
     * Reads throw until mPresent is assigned; assignments are discarded.
     */
    override var mRoomContentView: ViewGroup
        get() = mPresent
        set(value) {}

    /**
     * Each read returns a new empty list, and assignments are discarded.
     */
    override var roomSessions: List<ChatRoomInfo>
        get() = ArrayList()
        set(value) {}

}
