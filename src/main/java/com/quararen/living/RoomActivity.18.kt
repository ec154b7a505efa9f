package com.quararen.living

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog

/**
 * 直播间
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {

    private var lastClickTime: Long = 0L

    private lateinit var mPresent: ViewGroup

    private var roomId: Long = 0L  //房间id

    private var micUserInfos: List<UserInfo>? = null

    private var retryCount: Int = 0

    private var diversionStatus: Int = 0


    /**
     * is_diversion is stored as given; only 1, 0 and -1 change the views, and any other value
     * leaves the previous visibility in place.
     */
    private fun updateDiversion(bean: EnterRoomBean) {
        // For diversion_num 3 this shows "今日可接3次".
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
        // Each call replaces the click listener, so a tap uses the anchor_task of the most recent
        // bean.
        mPresent.findViewById<ImageView>(R.id.iv_up_mic).setOnClickListener {
            if (DoubleClickUtil.canClick()) {
                val model = WebTransportModel()
                model.url = bean.anchor_task.url
                model.title = "每日上麦奖励"
                // agentId is null when there is no room session.
                model.agentId = AudioRoomManager.getRoomSession()?.hostUid
                // An empty task url makes the tap do nothing.
                if (model.url.isNotEmpty()) {
                    showWebDialog(model)
                }
            }

        }
    }

    /**
     * msg and collection.diamonds are unwrapped with !!, so a packet missing either throws before
     * anything is shown.
     */
    private fun showRedPacketMsg(redPacketMsg: RedPacketMsg) {
        val redPacketView = View.inflate(this, R.layout.chatting_full_service_red_packet, null)
        val msgTv2 = redPacketView.findViewById<MarqueeTextView>(R.id.msg_tv)
        msgTv2.text = Html.fromHtml(
            "<font color='#FFEC80'>" + redPacketMsg.msg!!.fromUserInfo.nickname + "</font>" + "在" + "<font color='#FFEC80'>" +
                    redPacketMsg.msg!!.roomInfo.roomName + "</font>" +
                    "直播间发了个</font>" + redPacketMsg.collection?.diamonds!! + "钻</font>的红包"
        )
        // The stay time is set before the view is added, with the same value the milk tea
        // broadcast uses.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(redPacketView)
        redPacketView.findViewById<MarqueeTextView>(R.id.msg_tv).startScroll()

        // Tapping the banner joins the room the red packet came from, not the current one.
        redPacketView.setOnClickListener {
            RoomJoinOpt.joinRoom(this, redPacketMsg.msg!!.roomId)
        }
    }

    //执行奶茶劵广播
    private fun showMilkTeaCouponMsg(msg: NormalMsg) {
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
        val videoChatDialog = VoiceInviteDialog(uid, nickname, type, demand, auid)
        videoChatDialog.show(supportFragmentManager)
        // The chat dialog opens with the uid and nickname handed back by the invite dialog, not
        // the ones passed in here.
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
        val videoChatDialog = VoiceInviteUserDialog(nickname, avatar, message, auid, uid)
        videoChatDialog.show(supportFragmentManager)
        videoChatDialog.setGoChat { _uid, _nickname ->
            val c2cMsgDialog = MsgC2cChatDialog()
            c2cMsgDialog.setChatInfo(_uid, _nickname, "")
            c2cMsgDialog.show(supportFragmentManager)
        }
    }

    private fun getMicViewByUid(uid: Int): View? {
        // The host is matched by comparing the Int uid as a string with the session's hostUid;
        // with no room session this never matches and the lookup falls through to the mic list.
        if (uid.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
            return findViewById<ImageView>(R.id.host_icon_iv)
        }
        // Returns null when the user is not on a mic seat.
        return mPresent.findViewById<MicView>(R.id.mic_rv)?.getViewByUid(uid)
    }

    /**
     * Returns one entry per input user, in the same order, with null where no view is found, so
     * indexes line up with the input list.
     */
    private fun mapUsersToViews(list: ArrayList<UserInfo>): ArrayList<View?> {
        val views = arrayListOf<View?>()
        list.forEach {
            views.add(getMicViewByUid(it.uid))
        }
        return views
    }

}
