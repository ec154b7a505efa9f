package com.quararen.living

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.quararen.living.view.MicForStationView
import org.jetbrains.anko.backgroundResource

// This excerpt holds part of the RoomActivity class: the private handling of incoming
// action messages, host emoji and seat displays, and the refresh of the station seat and mic list.
@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
        MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {
    private var roomId = 0L
    private lateinit var presentView: ViewGroup
    private var lastClickTime = 0L

    private fun handleActionMsg(bean: ActionMsgBean) {
        when (bean.action) {
            MsgType.EMOJI.value -> {
                val msg = bean as EmojiItemMsg
                // Only emojis sent by the room host are shown. With no room session, hostUid is
                // null and the comparison fails, so nothing plays. The cast above throws if an
                // EMOJI action does not carry an EmojiItemMsg.
                if (msg.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
                    // Only one host emoji animation is shown at a time
                    if (presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility != View.VISIBLE
                            && presentView.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility != View.VISIBLE
                            && msg.emojiBean != null) {
                        // Each emoji_id branch first makes its target view visible and then starts
                        // the load or animation on it. The check above skips a new emoji while
                        // either host emoji view is still visible, so two animations never
                        // overlap.
                        when (msg.emojiBean!!.emoji_id) {
                            1 -> {
                                if (msg.emojiBean!!.emoji_group_id == 1) {
                                    presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    DiceUtil.playDice(presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                                } else {
                                    presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                                }
                            }
                            35 -> {
                                if (msg.emojiBean!!.emoji_group_id == 1) {
                                    presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 3)
                                    SpinUtil.playSpin(presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                                } else {
                                    presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                                }
                            }
                            36 -> {
                                if (msg.emojiBean!!.emoji_group_id == 1) {
                                    // Only id 36 in group 1 uses the big view. Every other branch
                                    // uses host_emoji_iv, and both views are covered by the
                                    // visibility check.
                                    presentView.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv), 1)
                                } else {
                                    presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                    ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                                }
                            }
                            75 -> {
                                presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 4)
                                CoinUtil.playCoin(presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                            }
                            77 -> {
                                presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 4)
                                MicNumberUtil.playMicNumber(presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), msg.emojiBean!!.emoji_result)
                            }
                            89 -> {
                                presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 2)
                                // Unlike the other players, this one also gets host_info_layout
                                // and receives emoji_result as a string.
                                GameNumberUtil.playGameNumber(presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), presentView.findViewById<ConstraintLayout>(R.id.host_info_layout), msg.emojiBean!!.emoji_result.toString(), true)
                            }
                            else -> {
                                presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv).visibility = View.VISIBLE
                                ImgUtil.loadImageAuto(this, msg.emojiBean!!.emoji_gif, presentView.findViewById<SimpleDraweeView>(R.id.host_emoji_iv), 1)
                            }
                        }
                    }
                }
            }
            MsgType.REFRESH_MIC.value -> {
                val bean2 = bean as MsgBean<*>
                // Seat frames are refreshed only when the host sends the message. A null msg
                // throws here.
                if (bean2.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.getRoomSession()?.hostUid) {
                    // In rooms of type 2 the host's seat frame is drawn on user_seat_iv, the
                    // station seat, instead of host_seat_iv.
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                        loadSeatFrame(bean2, presentView.findViewById<SimpleDraweeView>(R.id.user_seat_iv))
                    } else {
                        loadSeatFrame(bean2, presentView.findViewById<SimpleDraweeView>(R.id.host_seat_iv))
                    }
                }
            }
            MsgType.CLEAR_MIKE.value -> {
                val bean1 = bean as MsgBean<*>
                // The charm display is reset only for target types 0 and 9. A null toUserInfo
                // yields null, which matches neither type, so nothing changes.
                if (bean1.msg!!.toUserInfo?.type == 0 || bean1.msg!!.toUserInfo?.type == 9) {
                    presentView.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chatting_icon_charm_red, 0, 0, 0)
                    // After a clear, the charm counter shows "0" with its default icon and
                    // background.
                    presentView.findViewById<DCBTextView>(R.id.host_charm_tv).text = "0"
                    presentView.findViewById<LinearLayout>(R.id.host_charm_layout).backgroundResource = R.drawable.chatting_bg_charm
                }
            }
            MsgType.MIC_CTRL.value -> {
                // The mic status badge is updated only on the host's own device. Other listeners
                // ignore MIC_CTRL.
                if (AudioRoomManager.isRoomHost()) {
                    val msg = (bean as MsgBean<*>).msg!!

                    // Status 2 shows the disabled-mic background. Any other value, not only an
                    // explicit "enabled" one, clears it to transparent.
                    if (msg.fromUserInfo.status != 2) {
                        presentView.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
                    } else {
                        presentView.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
                    }
                }
            }
        }
    }

    private fun refreshUserSeat(info: UserInfo) {
        // The station title is shown even when the seat frame is hidden below.
        presentView.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.VISIBLE

        // A null or empty seat_frame hides the frame view instead of loading nothing into it.
        if (TextUtils.isEmpty(info.seat_frame)) {
            presentView.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.GONE
        } else {
            presentView.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility = View.VISIBLE
            // Any background left from an earlier state is cleared before the new frame loads on
            // top.
            presentView.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
            ImgUtil.loadWebpGif(this, info.seat_frame, presentView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
        }
        // The avatar loads whether or not a seat frame exists.
        ImgUtil.loadCircleCropped(this, info.avatar, presentView.findViewById<ImageView>(R.id.label_iv))
    }

    private fun setMicList2(mAdapter: ArrayList<UserInfo>?) {
        // The list is handed over unchanged, including when it is null, and the view is shown only
        // after its data is set.
        presentView.findViewById<MicForStationView>(R.id.station_mic_rv).setData(mAdapter)
        presentView.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.VISIBLE
    }

}
