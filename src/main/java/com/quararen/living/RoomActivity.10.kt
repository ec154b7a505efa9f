package com.quararen.living

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.gift.OpenChestDialog
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicForStationView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.widget.AnimationFactory

/**
 * ARouter finds this activity by this path string. Any navigation using the path must change with
 * it.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0
    private lateinit var presentView: ViewGroup
    private var layoutManager: ScrollSpeedLinearLayoutManger? = null
    private var redPacketBean: RedPacketBaseBean? = null
    private var kissBean: EnterRoomBean.KissBean? = null
    private var hostInfo: JoinChatBean.HostInfoBean? = null
    private var openChestDialog: OpenChestDialog? = null

    private var heartPkRankDialog: HeartPkRankDialog? = null


    //pk 弹窗
    private var pkSettingDialog: PkSettingDialog? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var animationFactory: AnimationFactory? = null

    private var micUserInfos: List<UserInfo>? = null
    private var count = 0
    private var countdownSeconds: Int = 60

    /**
     * Seat numbers in `type` are 1-based, so callers pass type - 1. An out-of-range seat, or an
     * empty seat list, returns false and the message is dropped instead of throwing.
     */
    private fun isSeatIndex(index: Int): Boolean =
        index in 0 until presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size

    /**
     * Applies a mic action to the seat list by bean.action. Leave, remove, level and kick scan
     * every seat by uid. The other actions write straight to the seat given by type - 1.
     */
    private fun dispatchMicAction(bean: ActionMsgBean) {
        when (bean.action) {
            MsgType.DOWN_FROM_MIC.value -> {
                val msgBean = bean as MsgBean
                //判断是否自己主动下麦，如果是则清除漂浮的音乐动画
                if (msgBean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    MusicManager.getInstance().stop()
                    presentView.findViewById<ImageView>(R.id.station_music_iv)!!.visibility = View.GONE
                }

                val micSize: Int = presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                // There is no break, so every seat holding this uid becomes a placeholder.
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    if (msgBean.msg!!.fromUserInfo.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.type = index + 1
                        // Only status 2 carries over to the vacated seat; any other status resets
                        // to 0. For example, a user leaving list index 3 gets a placeholder with
                        // type 4.
                        newUserInfo.status = if (status == 2) 2 else 0
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }
            MsgType.UP_TO_MIC.value -> {
                //主动上麦和抱上去
                //增加loading状态
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.fromUserInfo.type - 1)) {
                    // The seat is marked waiting before the new user is written into it.
                    presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.markSeatWaiting(bean1.msg!!.fromUserInfo)
                    presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.fromUserInfo.type - 1, bean1.msg!!.fromUserInfo)
                }
            }
            MsgType.BAN_MIC.value -> {
                //禁麦
                var bean1 = bean as MsgBean
                // Ban writes the target's info into the target's own seat. BAN_USER_MIC,
                // APPLY_MIC_AGREE and LOCK_MIC follow the same rule.
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            MsgType.BAN_USER_MIC.value -> {
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            MsgType.APPLY_MIC_AGREE.value -> {
                //同意申请
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            MsgType.REMOVE_MIC.value -> {
//                管理员抱下麦
                val micSize: Int = presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    bean as MsgBean
                    // Matches the target (toUserInfo), not the sender, because an admin takes
                    // someone else off the mic.
                    if (bean.msg!!.toUserInfo!!.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.type = index + 1
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.status = if (status == 2) 2 else 0
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }
            MsgType.LEVEL_CHAT.value -> {
                val micSize: Int = presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    if ((bean as MsgBean).msg!!.fromUserInfo.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.type = index + 1
                        newUserInfo.status = if (status == 2) 2 else 0
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }

            MsgType.MIC_CTRL.value, MsgType.SWITCH_MYSTERY.value, MsgType.REFRESH_MIC.value -> {
                var bean1 = bean as MsgBean
                // These three actions share handling: the sender's info overwrites the sender's
                // own seat.
                if (isSeatIndex(bean1.msg!!.fromUserInfo.type - 1)) {
                    presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.updateMic(
                        bean1.msg!!.fromUserInfo.type - 1,
                        bean1.msg!!.fromUserInfo
                    )
                }
            }
            MsgType.LOCK_MIC.value -> {
                var bean1 = bean as MsgBean
                if (isSeatIndex(bean1.msg!!.toUserInfo!!.type - 1)) {
                    presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                        .updateMic(bean1.msg!!.toUserInfo!!.type - 1, bean1.msg!!.toUserInfo)
                }
            }
            MsgType.EMOJI.value -> {
                val emojiItemMsg = bean as EmojiItemMsg
                emojiItemMsg.let { item ->
                    if (item.emojiBean != null && isSeatIndex(item.msg!!.fromUserInfo.type - 1)) {
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .playEmoji(item.msg!!.fromUserInfo.type - 1, item.emojiBean)
                    }
                }
            }
            MsgType.KICK_OUT.value -> {
                val micSize: Int = presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data.size
                for (index in 0 until micSize) {

                    val userInfo: UserInfo =
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!.data[index] as UserInfo
                    // 刷新的时候 麦序是从1开始的，从服务器得到的麦序也是从1开始的
                    if ((bean as MsgBean).msg!!.toUserInfo!!.uid == userInfo.uid) {
                        val status = userInfo.status
                        val newUserInfo = UserInfo()
                        newUserInfo.nickname = "虚位以待"
                        newUserInfo.type = index + 1
                        newUserInfo.status = if (status == 2) 2 else 0
                        presentView.findViewById<MicForStationView>(R.id.station_mic_rv)!!
                            .updateMic(index, newUserInfo)
                    }
                }
            }
        }
    }

}
