package com.quararen.living

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    @vm
    lateinit var roomVm: RoomVm
    private var lastClickTime: Long = 0
    private var retryCount = 0
    private var micUserInfos: List<UserInfo>? = null
    private lateinit var mPresent: ViewGroup

    /**
     * Maps a mic action message onto the seat list. Actions not listed here change no seat but
     * still refresh micUserInfos.
     */
    private fun dispatchMicMessage(value: ActionMsgBean) {
        when (value.action) {
            MsgType.UP_TO_MIC.value -> { //上麦
                // Seat types are 1-based and MicView indexes are 0-based, so type 3 maps to index
                // 2. The vacancy replacement runs before the new seat at that index is written.
                mPresent.findViewById<MicView>(R.id.mic_rv).replaceWithVacancy((value as MsgBean).msg!!.fromUserInfo)
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    value.msg!!
                        .fromUserInfo.type - 1, value.msg!!.fromUserInfo
                )
                updateGiftDialogMics()
            }
            MsgType.DOWN_FROM_MIC.value -> { //下麦
                value as MsgBean
                val bean = value.msg!!
                // UserInfoManager.getUid() is compared as a string, so the numeric uid is
                // converted before the check.
                if (bean.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                    // Only for charm type 1 does the local user's leaving also reset the mic
                    // position to 0 and refetch seat info.
                    if (AudioRoomManager.getRoomSession()
                            ?.getCharmType() == 1
                    ) {
                        AudioRoomManager.setMicPosition(0)
                        Log.e("123", "\u4e0b\u9ea6666666666666666666666666")
                        roomVm.fetchPitMikeInfo()
                    }
                    // Music always stops and its icon hides when the local user leaves a mic,
                    // whatever the charm type.
                    MusicManager.getInstance().forceStop()
                    mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE

                }
                // Every seat holding the leaving uid is cleared, not just the first match.
                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[index] as UserInfo
                    if (value.msg!!.fromUserInfo.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        info.nickname = "虚位以待"
                        info.type = index + 1

                        // The vacated seat keeps status 2 if it had it; any other status goes back
                        // to 0. The same rule is repeated in REMOVE_MIC, LEVEL_CHAT and KICK_OUT.
                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        // own_mike is reset here and in LEVEL_CHAT but not in REMOVE_MIC or
                        // KICK_OUT.
                        info.own_mike = 0L
                        info.avatar = ""
                        mPresent.findViewById<MicView>(R.id.mic_rv).bindMic(
                            index, info,
                            AudioRoomManager.getRoomSession()
                                ?.getCharmType() == 1
                        )
                    }
                }
                updateGiftDialogMics()
            }
            MsgType.BAN_MIC.value -> { //禁麦
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )

            }
            MsgType.BAN_USER_MIC.value -> { //封禁
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )
            }
            MsgType.APPLY_MIC_AGREE.value -> { //同意上麦
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )
                updateGiftDialogMics()
            }
            MsgType.REMOVE_MIC.value -> { //抱下麦
                value as MsgBean
                if (value.msg!!.toUserInfo != null) {
                    if (value.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.getUid()) {
                        if (AudioRoomManager.getRoomSession()
                                ?.getCharmType() == 1
                        ) {
                            // For charm type 1, the local user being removed triggers a seat info
                            // refetch before the seat is cleared.
                            roomVm.fetchPitMikeInfo()
                        }
                    }
                }

                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[index] as UserInfo
                    if (value.msg!!.toUserInfo!!.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        // Here the placeholder name carries the 1-based seat number, so index 2
                        // shows "3虚位以待". DOWN_FROM_MIC and LEVEL_CHAT use the bare text instead.
                        info.nickname = "${index + 1}虚位以待"
                        info.type = index + 1
                        info.avatar = ""
                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        mPresent.findViewById<MicView>(R.id.mic_rv).bindMic(
                            index,
                            info,
                            AudioRoomManager.getRoomSession()
                                ?.getCharmType() == 1
                        )
                    }
                }
                updateGiftDialogMics()
            }
            MsgType.LEVEL_CHAT.value -> {

                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[index] as UserInfo
                    if ((value as MsgBean).msg!!.fromUserInfo.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        info.nickname = "虚位以待"
                        info.type = index + 1
                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        info.own_mike = 0L
                        info.avatar = ""
                        mPresent.findViewById<MicView>(R.id.mic_rv).bindMic(
                            index, info,
                            AudioRoomManager.getRoomSession()
                                ?.getCharmType() == 1
                        )

                    }
                }
                updateGiftDialogMics()
            }
            MsgType.MIC_CTRL.value, MsgType.SWITCH_MYSTERY.value, MsgType.REFRESH_MIC.value -> {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!
                        .fromUserInfo.type - 1, value.msg!!.fromUserInfo
                )
            }
            MsgType.LOCK_MIC.value -> {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    (value as MsgBean).msg!!.toUserInfo!!.type - 1,
                    value.msg!!.toUserInfo!!
                )

            }
            MsgType.EMOJI.value -> { //表情
                // Emoji messages arrive as EmojiItemMsg. A null emojiBean plays nothing.
                value as EmojiItemMsg
                if (value.emojiBean != null) {
                    mPresent.findViewById<MicView>(R.id.mic_rv).playEmoji(value.msg!!.fromUserInfo.type - 1, value.emojiBean!!)
                }

            }
            MsgType.KICK_OUT.value -> { //踢出房间
                for (index in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
                    val micInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[index] as UserInfo
                    // The safe call means a missing toUserInfo compares null against each seat uid
                    // instead of throwing.
                    if ((value as MsgBean).msg!!.toUserInfo?.uid == micInfo.uid) {
                        val oldStatus = micInfo.status
                        val info = UserInfo()
                        info.nickname = "${index + 1}虚位以待"
                        info.type = index + 1
                        info.avatar = ""
                        if (oldStatus == 2) {
                            info.status = 2
                        } else {
                            info.status = 0
                        }
                        // Unlike the other removal paths, this uses updateItem, and for charm type
                        // 1 it refetches seat info once per matched seat.
                        mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(index, info)
                        if (AudioRoomManager.getRoomSession()
                                ?.getCharmType() == 1
                        ) {
                            roomVm.fetchPitMikeInfo()

                        }
                    }
                }
                updateGiftDialogMics()
            }
            MsgType.CLEAR_MIKE.value -> {
                value as MsgBean
                // Type 0 is skipped because it would map to index -1.
                if (value.msg!!.toUserInfo != null && value.msg!!.toUserInfo!!.type != 0) {
                    mPresent.findViewById<MicView>(R.id.mic_rv).resetCharm(value.msg!!.toUserInfo!!.type - 1)
                }
            }
            MsgType.INVITE_TO_MIC.value -> {
                // Stores the 1-based seat type, not the MicView index.
                AudioRoomManager.setMicPosition((value as MsgBean).msg!!.toUserInfo!!.type)
            }
        }
        // Runs after every action, including unmatched ones, so micUserInfos always mirrors the
        // MicView list once a message is handled.
        micUserInfos = mPresent.findViewById<MicView>(R.id.mic_rv).micList
    }

    private fun updateApplyListState(data: RoomUserInfo) {

        // Every role except room visitor sees the apply list button.
        if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) { //观众 隐藏 申请上麦 管理员
            mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.VISIBLE
        } else {
            mPresent.findViewById<ImageView>(R.id.apply_list_btn).visibility = View.GONE
        }
        // 关注状态
        if (!AudioRoomManager.isRoomHost())
            updateFollowButton(data.is_follow == 1)
    }
}
