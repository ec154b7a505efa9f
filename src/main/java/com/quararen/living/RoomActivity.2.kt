package com.quararen.living

import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.DataConfig
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.TimeUtil
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.GoddessRewardDialog
import com.galmeto.base.widget.AnimationFactory
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var lastClickTime = 0L
    private var roomId = 0L

    private var layoutMode = 1
    private lateinit var mPresent:ViewGroup
    private var bottomContainer:ViewGroup?= null

    private var roleType:RoleType = RoleType.type_room_visitor
    @vm
    lateinit var roomVm: RoomVm

    private var count = 0
    private var animationFactory: AnimationFactory?= null

    private var heartbeatTime = 0

    private var heartbeatJob: Job?= null

    override fun getCoverLayout(parent: ViewGroup?): View? {
        bottomContainer = parent
        return View.inflate(this, R.layout.chatting_loading_view, null)
    }

    override fun getMRoomContentView(): ViewGroup {
        return mPresent
    }

    private var coroutineJob:Job?= null

    private fun showAttestationTip(){
        lifecycleScope.launch {
            // The tip appears one second after the call, and is dropped if the lifecycle scope is
            // cancelled first.
            delay(1000)
            withContext(Dispatchers.Main) {
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).visibility = View.VISIBLE
                val width = mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredWidth
                // Starts one full width to the left of its resting place and overshoots in to 5dp,
                // so the tip slides in from off-screen.
                val translateAnim = TranslateAnimation(-width.toFloat(), DensityUtil.dp2px(5f).toFloat(), 0f, 0f)
                translateAnim.duration = 1000
                translateAnim.setInterpolator(
                    this@RoomActivity,
                    android.R.anim.overshoot_interpolator
                )
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
                    .startAnimation(translateAnim)
            }
        }
    }

    override fun detach() {
        // Several supertypes declare detach(), so Kotlin requires an explicit override; only the
        // C2CimMsgListener implementation runs here.
        super<C2CimMsgListener>.detach()
    }

    override fun finish() {
        super.finish()
        // Resources are released after the activity is marked finishing.
        releaseResources()
    }

    override fun getRoleType(): RoleType {
        return roleType
    }

    override fun getRoomSessions(): MutableList<ChatRoomInfo> {
        return RoomListManager.getRoomList()
    }

    private fun showChattingMoreOperateDialog() {
        // Rooms of type 2 never open this dialog.
        if (AudioRoomManager.getRoomSession()?.roomType != 2) {
            val stationNotice = mPresent.findViewById<TextView>(R.id.station_setting_notice)
            val isShow = stationNotice.visibility == View.VISIBLE
            ChattingMoreOperateNewDialog(isShow, ChattingMoreOperateCallback(this))
                .show(supportFragmentManager)
        }
    }

    override fun closeMusic() {
        // Rooms of type 2 use a separate music icon, so the matching view is hidden.
        val viewId = if (AudioRoomManager.getRoomSession()?.roomType == 2) R.id.station_music_iv else R.id.music_iv
        mPresent.findViewById<ImageView>(viewId).visibility = View.GONE
    }

    // Sends a heartbeat every 10 seconds until cancelled
    private fun startHeartbeat(){
        // Cancelling the previous job keeps at most one heartbeat loop running when this is called
        // again.
        heartbeatJob?.cancel()
        heartbeatJob = lifecycleScope.launch {
            repeat(Int.MAX_VALUE){
                roomVm.fetchHeartBeat()
                // The delay comes after the fetch, so the first heartbeat goes out immediately.
                delay(10000L)
            }
        }
    }

    private fun showRaiderAwardDialog(){
        // The same dialog instance is reused, and adding an already-added fragment again throws.
        if (!getRaiderAwardDialog().isAdded){
            getRaiderAwardDialog().show(supportFragmentManager)
        }
    }

    private fun showRechargeDialog(){
        if ((getRechargeDialog().dialog?.isShowing == true)){
            return
        }
        // Throws if no user info has been loaded.
        val userInfo = UserInfoManager.getUserInfo()!!
        // Shown at most once per calendar day, and only for users with a gift pack. The show time
        // is stored only after it is actually shown.
        if (userInfo.is_gift_pack() && !TimeUtil.isToday(Date(DataConfig.getGiftPackShowTime()))){
            getRechargeDialog().show(supportFragmentManager)
            DataConfig.setGiftPackShowTime(System.currentTimeMillis())
        }
    }

    private fun showGoddessRewardDialog() {
        GoddessRewardDialog().show(supportFragmentManager)
    }

    private fun startRoomTimer() {
        // Restarting cancels the running timer, so two timers never update the room at once.
        coroutineJob?.cancel()
        var startTime = System.currentTimeMillis()
        coroutineJob = lifecycleScope.launch {
            startTime = runRoomTimer(startTime)
        }
    }

    private fun syncPkTime(){
        roomVm.syncTime(LifeCircleCallBack<PkSyncTimeBean>(lifecycle, {
            // The rest time is scaled by 1000, so 90 becomes 90000.
            mPresent.findViewById<MicView>(R.id.mic_rv).setPkRestTime(it.pk_time_rest * 1000)
        }))
    }

    private fun handleMicClick() {
        // Position 0 leads to the join flow; any other value only offers to leave the mic.
        if (AudioRoomManager.getMicPosition() == 0) {
            when (AudioRoomManager.getChatMode()) {
                // In chat mode 0 anyone takes a free seat directly. When all seats are taken, they
                // can only apply after confirming.
                0 -> {
                    if (mPresent.findViewById<MicView>(R.id.mic_rv).hasEmptyMic()) {
                        roomVm.controlMic(this, -1, false)
                    } else {
                        CommonDialogBuild().setTitle("申请上麦")
                            .setContent("当前麦位已满，确定申请上麦？").setContext(
                                this
                            ).setCancelText("取消").setConfirmText("申请上麦").setListener(
                                object : CommonDialogListener {
                                    override fun onConfirm() {
                                        roomVm.applyMic()
                                    }
                                }
                            ).build().show()
                    }
                }
                // In chat mode 1 non-visitors behave as in mode 0, while visitors can only apply.
                // Chat modes other than 0 and 1 do nothing on click.
                1 -> {
                    if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) {
                        if (mPresent.findViewById<MicView>(R.id.mic_rv).hasEmptyMic()) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContent("当前麦位已满，确定申请上麦？").setContext(
                                    this
                                ).setCancelText("取消").setConfirmText("申请上麦").setListener(
                                    object : CommonDialogListener {
                                        override fun onConfirm() {
                                            roomVm.applyMic()
                                        }
                                    }
                                ).build().show()
                        }
                    } else {
                        CommonDialogBuild().setTitle("申请上麦").setContext(
                                this
                            ).setContent("当前房间仅邀请上麦，是否申请上麦？")
                            .setCancelText("取消").setConfirmText("申请上麦").setListener(
                                object : CommonDialogListener {
                                    override fun onConfirm() {
                                        roomVm.applyMic()
                                    }
                                }
                            ).build().show()
                    }
                }
            }
        } else {
            CommonDialogBuild().setTitle("下麦确认")
                .setContent("是否下麦").setContext(
                    this
                ).setCancelText("取消").setConfirmText("确定").setListener(object : CommonDialogListener {
                    override fun onConfirm() {
                        // Inside the anonymous listener a bare this would be the listener itself,
                        // so the activity is passed through this@RoomActivity.
                        roomVm.controlMic(this@RoomActivity, 0, false)
                    }
                }).build().show()
        }
    }

}
