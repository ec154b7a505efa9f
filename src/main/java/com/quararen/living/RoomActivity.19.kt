package com.quararen.living

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.base.weigdt.NobleEntryEffectsView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.dialog.OperateMusicDialog
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.dialog.WebCenterFragmentDialog

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0

    /**
     * 主播信息
     */
    private var hostInfo: JoinChatBean.HostInfoBean? = null

    private var webCenterDialog: WebCenterFragmentDialog? = null

    private lateinit var presentView: ViewGroup

    private var lastClickTime: Long = 0

    private fun showFullServiceGift(msg: MsgGiftMsg) {
        val view = View.inflate(this, R.layout.chatting_full_service_gift, null)
        val giftIcon = msg.giftBean.giftIcon
        if (giftIcon != null) {
            ImgUtil.loadImage(this, giftIcon, view.findViewById<ImageView>(R.id.gift_iv))
        }
        // The background drawable is chosen by gift id, and any id not listed uses the common
        // background.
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
        // Gift 139 highlights the names and gift in a different colour from every other gift.
        if (msg.giftBean!!.giftId == 139) {
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#1C387E"))
            spannableString.setSpan(foregroundColorSpan, 0, msg.msg!!.fromUserInfo.nickname.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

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
        presentView.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3000L)
        view.findViewById<MarqueeTextView>(R.id.content_tv).startMarquee()
    }

    private fun loadSeatFrame(msg: MsgBean, seatFrame: SimpleDraweeView) {
        // A null or empty seat_frame hides the frame. Otherwise any previous background is cleared
        // before the image is loaded.
        if (TextUtils.isEmpty(msg.msg!!.fromUserInfo.seat_frame)) {
            seatFrame.visibility = View.GONE
        } else {
            seatFrame.visibility = View.VISIBLE
            seatFrame.setBackgroundResource(0)
            ImgUtil.loadWebpGif(this, msg.msg!!.fromUserInfo.seat_frame, seatFrame, Int.MAX_VALUE)
        }
    }


    /**
     * Synchronized so that concurrent callers share one dialog instance instead of each creating
     * their own.
     */
    @Synchronized
    fun showWebCenterDialog(model: WebTransportModel?) {
        if (webCenterDialog == null) {
            webCenterDialog = WebCenterFragmentDialog()
        }
        webCenterDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web_center)
        // The model is only applied when the dialog is not already added, so a call made while it
        // is showing leaves the current page in place and drops the new model.
        if (!webCenterDialog!!.isAdded) {
            webCenterDialog!!.setWebModel(model)
            webCenterDialog!!.show(supportFragmentManager)
        }

    }

    private fun showOperateMusicDialog(muiscView: View) {
        val dialog = OperateMusicDialog(this)
        dialog.setOnOperateMusic(object : OperateMusicDialog.OnOperateMusic {
            override fun onChooseMusic() {
                // Choosing music opens a separate MusicDialog on top of the operate menu.
                MusicDialog().show(supportFragmentManager)
            }

            // Closing stops the music view's animation and hides it.
            override fun onClose() {
                muiscView.clearAnimation()
                muiscView.visibility = View.GONE
            }
        })
        dialog.show()
    }

    private fun handleRoomJoin(msgBean: MsgBean) {
        // The sender's uid is compared in string form with the session's hostUid. Only the host's
        // own join or leave changes the status badge: joining clears it to transparent, and any
        // other action marks it offline.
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
            // Entry effects are built only for join actions whose sender does not have
            // super_manager set to 1.
            if (msgBean.msg!!.fromUserInfo.super_manager != 1) {
                val mMkPenEffectsView = NobleEntryEffectsView(this)
                // The portrait effect needs both a non-empty body image and a non-zero effects
                // value. Otherwise the view gets no portrait, though the noble animation and SVGA
                // checks below still run.
                if (msgBean.msg!!.fromUserInfo.body_img.length > 0 && msgBean.msg!!.fromUserInfo.effects != 0) {
                    mMkPenEffectsView.showEntryEffects(msgBean.msg!!.fromUserInfo.effects
                            , msgBean.msg!!.fromUserInfo.head_img, msgBean.msg!!.fromUserInfo.body_img)
                    // When mystery is 1, level 0 is shown in place of the real wealth grade.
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

                // The view is added to the horn barrage even if none of the effects above were set
                // on it.
                presentView.findViewById<BarrageView>(R.id.bv_horn).addBarrage(mMkPenEffectsView)
            }
        }

        // This counter shows the raw online list size, while the counter below shows the adjusted
        // number.
        val stationChatOnlineNum = presentView.findViewById<TextView>(R.id.station_chat_online_num)
        stationChatOnlineNum.text = "观看：" + AudioRoomManager.onlineUserIds.size

        // Combines the local online list with the host's reported count, minus one, and never goes
        // below zero. For example, 3 ids plus an online_int of 10 gives 12; no ids and no hostInfo
        // gives -1, which is clamped to 0.
        var onlineNum = AudioRoomManager.onlineUserIds.size + (hostInfo?.online_int ?: 0) - 1
        if (onlineNum < 0) {
            onlineNum = 0
        }
        val chatOnlineNum = presentView.findViewById<TextView>(R.id.chat_online_num)
        chatOnlineNum.text = onlineNum.toString() + "观看"

        if (AudioRoomManager.roomSession != null) {
            // Energy is the host's popularity plus 5 per online user. For example, a popularity of
            // 100 with 4 users online shows "能量：120".
            val spannableString = SpannableString("能量：" + ((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.popularity_int + AudioRoomManager.onlineUserIds.size * 5))
            val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#53DDEA"))
            // Characters 0 to 2 cover only the two-character label, so the colon and the number
            // keep the default colour.
            spannableString.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val powerTv = findViewById<TextView>(R.id.power_tv)
            powerTv?.text = spannableString
        }
    }

}
