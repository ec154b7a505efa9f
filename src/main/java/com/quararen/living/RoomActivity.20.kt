package com.quararen.living

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.WaveView
import com.quararen.gift.GiftManager
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.MicOperateDialog
import com.quararen.living.dialog.PasswordDialog
import com.quararen.living.dialog.PrivilegeDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.widget.AnimationFactory
import kotlinx.coroutines.Job
import org.libpag.PAGView

@NBSInstrumented
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    private lateinit var mPresent: ViewGroup
    private var lastClickTime: Long = 0

    @vm
    lateinit var roomVm: RoomVm

    private var heartPkRankDialog: HeartPkRankDialog? = null

    private var pkSettingDialog: PkSettingDialog? = null
    private var roomId: Long = 0L

    private var animationFactory: AnimationFactory? = null
    private var job: Job? = null
    private var countdownSeconds = 60
    private var count = 0
    private var total = 0
    private var countDownTimer: CountDownTimer? = null
    private var chatMode = 0
    private val inputDialog: GiftDialog by lazy {
        GiftDialog()
    }


    /**
     * 麦位事件
     */
    override fun onMicClick(view: View, userInfo: UserInfo, position: Int) {
        // A uid of zero or below marks a seat with no user. -1 additionally marks a locked seat,
        // which the lock toggle and the visitor branch below test for.
        if (userInfo.uid <= 0) {

            /**
             * 房主操作
             */
            if (AudioRoomManager.isRoomHost()) {

                var micMenuDialog = MicOperateDialog.newInstance(userInfo)
                micMenuDialog
                    .setOnMicOperateClickListener(object :
                        MicOperateDialog.OnMicOperateClickListener {
                        override fun onOperate(code: Int) {
                            when (code) {

                                1 -> {
                                    // Toggles the lock: a locked seat (-1) is sent 0 and any other
                                    // empty seat is sent -1. Seat numbers go to the view model
                                    // 1-based, so list position 0 becomes seat 1.
                                    roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo,position + 1)
                                }

                                2 -> {
                                    roomVm.banMic(position + 1,userInfo)
                                }
                                4 -> {
                                    CommonDialogBuild()
                                        .setTitle("提示")
                                        .setContent("是否清除麦序魅力值？")
                                        .setActivity(this@RoomActivity)
                                        .setCancelText("取消")
                                        .setConfirmText("清除")
                                        .setListener(object : CommonDialogListener {
                                            override fun onConfirm() {
                                                roomVm.clearMike(position + 1)
                                            }
                                        }).build().show()
                                }
                            }

                        }
                    }).show(supportFragmentManager)

                /**
                 * 房管操作
                 */
            } else if (AudioRoomManager.isRoomManager()) {

                var micMenuDialog = MicOperateDialog.newInstance(userInfo)
                micMenuDialog
                    .setOnMicOperateClickListener(object :
                        MicOperateDialog.OnMicOperateClickListener {
                        // Unlike the host menu, the manager menu also handles code 3, which sends
                        // the manager's own request for this seat through handleMicRequest.
                        override fun onOperate(code: Int) {
                            when (code) {

                                1 -> {
                                    roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo,position + 1)
                                }

                                2 -> {
                                    roomVm.banMic(position + 1,userInfo)
                                }

                                3 -> {
                                    handleMicRequest(userInfo, position)
                                }
                                4 -> {
                                    CommonDialogBuild()
                                        .setTitle("提示")
                                        .setContent("是否清除麦序魅力值？")
                                        .setActivity(this@RoomActivity)
                                        .setCancelText("取消")
                                        .setConfirmText("清除")
                                        .setListener(object : CommonDialogListener {
                                            override fun onConfirm() {
                                                roomVm.clearMike(position + 1)
                                            }
                                        }).build().show()
                                }
                            }

                        }
                    }).show(supportFragmentManager)

            } else {
                // Non-admin users cannot take a locked seat. Any other empty seat goes through the
                // privilege checks in handleMicRequest.
                if (userInfo.uid == -1) {
                    ToastUtil.show(this, "麦已上锁，无法上麦")
                } else {
                    handleMicRequest(userInfo, position)
                }

            }


        } else {
            // Throttles taps so a fast double tap does not open two user cards.
            if (DoubleClickUtil.canClick()) {
                showUserCard(userInfo)
            }
        }
    }

    private fun handleMicRequest(info: UserInfo, i: Int) {
        // In roomType 2, seat 0 is reserved for noble users. Other seats need guard status
        // (is_guard not -1) unless the user is a room manager. The !! throws if no current user
        // info is loaded.
        if (AudioRoomManager.roomSession?.roomType == 2) {
            if (i == 0) {
                if (UserInfoManager.getUserInfo()!!.noble_status) {
                    requestMic(i)
                } else {
                    PrivilegeDialog(0).show(supportFragmentManager)
                }
            } else {
                if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1 && !AudioRoomManager.isRoomManager()) {
                    PrivilegeDialog(1).show(supportFragmentManager)
                } else {
                    requestMic(i)
                }
            }
        } else {
            requestMic(i)
        }
    }


    private fun requestMic(i: Int) {
        // A micPosition of 0 is treated as not yet seated. A seated user always takes the final
        // branch with true instead.
        if (AudioRoomManager.micPosition == 0) {
            // In chatMode 1, visitors may only apply and wait for an invite, while other roles
            // take the seat directly. A chatMode outside 0 to 3 does nothing.
            when (AudioRoomManager.chatMode) {
                1 -> {
                    if (AudioRoomManager.roleType == RoleType.type_room_visitor) {
                        CommDialog().CommDialog(
                            this,
                            "申请上麦", "当前房间仅邀请上麦，是否申请上麦", false, R.color.main_red,
                            "确认",
                            "取消",
                            object : CommDialog.Callback {
                                override fun onOK() {
                                    roomVm.applyMic()
                                }

                                override fun onCancel() {

                                }
                            })
                    } else {
                        roomVm.controlMic(this, 1 + i, false)
                    }
                }
                0, 2, 3 -> roomVm.controlMic(this, i + 1, false)
            }
        } else {
            roomVm.controlMic(this@RoomActivity, i + 1, true)
        }
    }


    /**
     * update 麦位 说话状态
     */
    private fun updateMicSpeaking(map: HashMap<String, Int>) {
        // Keys of the map are uid strings. The host is matched against hostUid, and seat users
        // below are matched through uid.toString().
        if (map.containsKey(AudioRoomManager.roomSession?.hostUid)) {  //房主正在说话，显示水波纹
            if (AudioRoomManager.roomSession?.roomType == 2) {
                mPresent.findViewById<WaveView>(R.id.station_mic_water).visibility = View.VISIBLE
                mPresent.findViewById<WaveView>(R.id.station_mic_water).startWave()
            } else {
                mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.VISIBLE
                // Skips play() while the animation is already running so that repeated speaking
                // updates do not restart it.
                if (!mPresent.findViewById<PAGView>(R.id.mic_water).isPlaying)
                    mPresent.findViewById<PAGView>(R.id.mic_water).play()
            }

        } else {
            mPresent.findViewById<PAGView>(R.id.mic_water).stop()
            mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.GONE
            mPresent.findViewById<WaveView>(R.id.station_mic_water).stopWave()
        }

        if (AudioRoomManager.roomSession?.roomType == 2) {
            for (i in 0 until mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().size) {
                val info = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().get(i)
                info.mic_speaking = map.containsKey(info.uid.toString())
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSpeaking(
                    i, mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().get(
                        i)
                )
            }
        } else {
            for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).getData().size) {
                val info = mPresent.findViewById<MicView>(R.id.mic_rv).getData().get(i)
                info.mic_speaking = map.containsKey(info.uid.toString())
                mPresent.findViewById<MicView>(R.id.mic_rv).updateMicSpeaking(
                    i, mPresent.findViewById<MicView>(R.id.mic_rv).getData().get(
                        i)
                )
            }
        }


    }

    /**
     * 输入房间密码后进入房间
     */
    private fun changeRoomPassword(it: RoomSession) {
        PasswordDialog(this, object : PasswordDialog.ClickListener {
            override fun onCancel(dialog: PasswordDialog) {
                // Cancelling the password moves on to the next room when the list holds another
                // one. Otherwise the screen closes, because the room cannot be entered.
                if (RoomListManager.getRoomList().size > 1) {
                    autoScrollToNextRoom()
                } else {
                    this@RoomActivity.finish()
                }
                dialog.dismiss()
            }

            override fun onConfirm(dialog: PasswordDialog, password: String) {
                // An empty password leaves the dialog open with no message. A trimmed length under
                // 6 shows a toast and also keeps the dialog open.
                if (!TextUtils.isEmpty(password)) {
                    if (password.trim().length < 6) {
                        val toast = Toast.makeText(this@RoomActivity, "密码必须是6位", Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    RoomListManager.getRoom(it).setPassword(password)
                    AudioRoomManager.disPatchChangeRoom(it)
                    dialog.dismiss()
                }

            }
        }).show()
    }

    private fun showReportDialog(userId: String, report_type: Int) {
        ReportDialog(this, report_type, object : ReportDialog.CallBack {
            override fun onSubmit(dialog: ReportDialog, reason: Int) {
                roomVm.reportChat(userId, report_type.toString(), reason.toString())
            }

            override fun onCancel(dialog: ReportDialog) {

            }
        }).show()
    }

    private fun startRedPacketCountdown(msTime:Long) {
        // Cancels any running timer so that only one countdown drives the shared red packet views.
        countDownTimer?.cancel()
        // Auto scrolling stays off while a red packet is pending. It is turned back on only when
        // the list empties.
        autoScrollEnabled = false
        countDownTimer = object : CountDownTimer(msTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, rounded down. For example, 29,600 ms remaining
                // displays "29s".
                mPresent.findViewById<TextView>(R.id.red_packet_time_tv).setText((millisUntilFinished / 1000).toString() + "s")
            }

            override fun onFinish() {
                if (redPacketList.isEmpty())return
                // The head of the list is the packet whose countdown just ended, so it is removed
                // first.
                redPacketList.removeAt(0)
                countDownTimer?.cancel()
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText(redPacketList.size.toString() + "个")
                if (redPacketList.size > 0) {
                    // expired_at is in seconds and is multiplied by 1000 to compare with
                    // milliseconds. If the next packet ends 30,000 ms from now, a new 30 s
                    // countdown starts.
                    if (redPacketList[0].expired_at * 1000 <= System.currentTimeMillis()) {
                        redPacketList.removeAt(0)
                        mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText(redPacketList.size.toString() + "个")
                    } else {
                        startRedPacketCountdown(redPacketList[0].expired_at*1000-System.currentTimeMillis())
                    }
                } else {
                    // Once the list is empty, the panel becomes INVISIBLE instead of GONE, so it
                    // keeps its layout space.
                    mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.INVISIBLE
                    mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText("0个")
                    autoScrollEnabled = true
                }
            }
        }
        countDownTimer?.start()
    }

    private var autoScrollEnabled : Boolean=true

    fun clearGiftListeners() {
        // Sets both gift callbacks to null so the dialog stops calling back into this activity.
        // This touches inputDialog, so it builds the lazy GiftDialog if none exists yet.
        inputDialog.setDismissListener(null)
        inputDialog.setGiftListener(null)
        GiftManager.getInstance().releaseAnimView()
    }

}
