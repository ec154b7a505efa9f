/*
 * Runs a public chat feed for making friends. The list starts from DataConfig.actionMsgList and
 * grows as the IM listener delivers full-service messages and gifts; a separate banner pins the
 * latest paid message. Sends go through makingFriendsVm.sendMsg as either a normal or a paid type,
 * and each success callback clears the input. Two timers read and write the shared
 * IntervalTimeManager fields: a CountDownTimer that keeps the send button disabled until
 * lastSendTime plus sendInterval seconds, and a java.util.Timer that hides the banner once
 * lastTopMsgTime plus topMsgInterval seconds has passed. onDestroy cancels both timers and
 * releases the listener.
 */
package com.quararen.making_friends

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.BaseFragment
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.DataConfig
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.NonDoubleClickListener
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.ImActionMsgListener
import com.quararen.ut.SoftInputUtil
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.chatting_fragment_making_friends.*
import java.util.Timer
import java.util.TimerTask

class MakingFriendsFragment : BaseFragment() {
    @vm
    lateinit var makingFriendsVm: MakingFriendsVm

    /**
     * Assigned anew on each startSendCountdown call while a cooldown window is still open.
     */
    private var sendCountDownTimer: CountDownTimer? = null
    /**
     * Replaced together with topMsgTimerTask on each scheduleTopMsgHide call; the previous pair is
     * cancelled first, so one hide is pending at a time.
     */
    private var topMsgTimer: Timer? = null
    private var topMsgTimerTask: TimerTask? = null
    /**
     * Registered once per fragment instance, guarded by its initialized flag, and released in
     * onDestroy.
     */
    private val imActionListener = ImActionMsgListener()
    private var wordListAdapter: MakingFriendsWordListAdapter? = null

    companion object {
        /**
         * These strings are passed to sendMsg, and PAID_SEND_TYPE is also matched against incoming
         * message types to decide which messages get pinned.
         */
        const val NORMAL_SEND_TYPE = "0"
        const val PAID_SEND_TYPE = "1"
    }

    override fun getLayoutId() = R.layout.chatting_fragment_making_friends

    /**
     * Both kinds of timer are cancelled here so no countdown or hide task keeps firing after the
     * fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        imActionListener.release()
        sendCountDownTimer?.cancel()
        topMsgTimer?.cancel()
        topMsgTimerTask?.cancel()
    }

    /**
     * Restoring and scheduling happen before the listeners are attached, so a banner or cooldown
     * that is still inside its window is shown again as soon as the view appears.
     */
    override fun initViewData() {
        initWordList()
        restoreTopMsg()
        scheduleTopMsgHide()
        startSendCountdown()
        // The IM handlers are attached only once for this listener instance, even if initViewData
        // runs again.
        if (!imActionListener.initialized) {
            imActionListener.initialize()
            imActionListener.bigGroupId = EnvironmentConfig.getInstance().imDevelopBean?.imBigGroupID ?: ""
            monitorImActions()
        }
        // The input text is read at click time; clearChatInput runs only when sendMsg invokes the
        // lifecycle-bound callback.
        send_btn.setOnClickListener(NonDoubleClickListener {
            makingFriendsVm.sendMsg(
                NORMAL_SEND_TYPE,
                word_chat_btn.text.toString(),
                LifeCircleCallBack(lifecycle) {
                    clearChatInput()
                }
            )
        })
        // Toggles visibility of the paid send option and flips the arrow icon to match.
        open_iv.setOnClickListener {
            if (send_top_msg_tv.visibility == View.VISIBLE) {
                send_top_msg_tv.visibility = View.GONE
                open_iv.setImageResource(R.drawable.chatting_toutiao_up)
            } else {
                send_top_msg_tv.visibility = View.VISIBLE
                open_iv.setImageResource(R.drawable.chatting_toutiao_down)
            }
        }
        send_top_msg_tv.setOnClickListener {
            // The paid send happens only through onConfirm; cancelling the dialog sends nothing.
            // The content text shows headline_cost from the IM config.
            CommonDialogBuild().setContext(context)
                .setContent("本条交友消息需花费${EnvironmentConfig.getInstance().imDevelopBean.headline_cost}钻石，是否发送？")
                .setTitle("提示").setCancelText("取消").setConfirmText("确定")
                .setListener(object : CommonDialogListener {
                    override fun onConfirm() {
                        makingFriendsVm.sendMsg(
                            PAID_SEND_TYPE,
                            word_chat_btn.text.toString(),
                            LifeCircleCallBack(lifecycle) {
                                clearChatInput()
                            }
                        )
                    }
                }).build().show()
        }
        // The keyboard send action checks send_btn.isEnabled, so the cooldown applies here as
        // well. Returning false leaves the event unconsumed.
        word_chat_btn.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (send_btn.isEnabled) {
                    makingFriendsVm.sendMsg(
                        NORMAL_SEND_TYPE,
                        word_chat_btn.text.toString(),
                        LifeCircleCallBack(lifecycle) {
                            clearChatInput()
                        }
                    )
                }
            }
            false
        }
    }

    override fun observeLiveData() {

    }

    private fun initWordList() {
        wordListAdapter = MakingFriendsWordListAdapter(requireActivity())
        common_msg_rl.adapter = wordListAdapter
        common_msg_rl.layoutManager = LinearLayoutManager(requireContext())
        // The list is shown with the newest entry at the bottom, which is why the view scrolls to
        // the last position.
        val list = DataConfig.actionMsgList as ArrayList<ActionMsgBean>
        wordListAdapter!!.replaceData(list)
        common_msg_rl.scrollToPosition(list.size - 1)
    }

    /**
     * Every handler appends the message and scrolls to the end. Only the paid branch touches the
     * banner, and only the current user's normal messages touch the cooldown.
     */
    private fun monitorImActions() {
        imActionListener
            .register(MsgType.FULL_SERVICE_MSG.value) { actionMsg: MsgBean ->
                val actionMsgBean = actionMsg
                // Paid messages are pinned at the top; normal ones from the current user start the send cooldown
                if (actionMsgBean.msg!!.type.toString() == PAID_SEND_TYPE) {
                    wordListAdapter!!.appendData(arrayListOf<ActionMsgBean>(actionMsgBean))
                    common_msg_rl?.scrollToPosition(wordListAdapter!!.itemCount - 1)
                    if (view != null) showTopMsg(actionMsgBean)
                    // These values are stored in IntervalTimeManager rather than on this instance,
                    // so the hide schedule is read from there.
                    IntervalTimeManager.topMsgInterval = actionMsgBean.msg!!.intervalTime
                    IntervalTimeManager.lastTopMsgTime = actionMsgBean.msg!!.time
                    scheduleTopMsgHide()
                } else {
                    wordListAdapter!!.appendData(arrayListOf<ActionMsgBean>(actionMsgBean))
                    common_msg_rl?.scrollToPosition(wordListAdapter!!.itemCount - 1)
                    // The cooldown starts only for the user's own messages. lastSendTime is local
                    // time in milliseconds, while intervalTime is in seconds.
                    if (actionMsgBean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.getUid()) {
                        IntervalTimeManager.sendInterval = actionMsgBean.msg!!.intervalTime
                        IntervalTimeManager.lastSendTime = System.currentTimeMillis()
                        startSendCountdown()
                    }
                }
            }
            .register(MsgType.FULL_SERVICE_GIFT.value) { giftMsg: MsgGiftMsg ->
                wordListAdapter!!.appendData(arrayListOf<ActionMsgBean>(giftMsg))
                common_msg_rl?.scrollToPosition(wordListAdapter!!.itemCount - 1)
            }
    }

    /**
     * Example: msg.time = 1000 s, intervalTime = 60 s, now = 1030 s gives 30 < 60, so the banner
     * is shown. This check uses DataConfig.topMsg, while scheduleTopMsgHide reads
     * IntervalTimeManager.
     */
    private fun restoreTopMsg() {
        val msgBean = DataConfig.topMsg
        if (msgBean != null && System.currentTimeMillis() / 1000 - msgBean.msg!!.time < msgBean.msg!!.intervalTime) {
            showTopMsg(msgBean)
        }
    }

    /**
     * The delay is computed as (lastTopMsgTime + topMsgInterval) × 1000 − now in milliseconds.
     * Example: 1000 s + 60 s with now = 1,030,000 ms gives a 30,000 ms delay. Nothing is scheduled
     * once the window has passed.
     */
    private fun scheduleTopMsgHide() {
        topMsgTimer?.cancel()
        topMsgTimerTask?.cancel()
        if (System.currentTimeMillis() / 1000 - IntervalTimeManager.lastTopMsgTime < IntervalTimeManager.topMsgInterval) {
            topMsgTimer = Timer()
            topMsgTimerTask = object : TimerTask() {
                // This runs on the Timer thread, so only the interval state is reset here and the
                // hide is posted to the UI thread. The safe call on top_msg_rl covers a view that
                // may already be gone.
                override fun run() {
                    IntervalTimeManager.topMsgInterval = 0
                    IntervalTimeManager.lastTopMsgTime = 0
                    activity!!.runOnUiThread {
                        top_msg_rl?.visibility = View.GONE
                    }
                }
            }
            topMsgTimer?.schedule(
                topMsgTimerTask,
                (IntervalTimeManager.lastTopMsgTime + IntervalTimeManager.topMsgInterval) * 1000 - System.currentTimeMillis()
            )
        }
    }

    /**
     * Fills the banner from the message sender. Tapping it joins msg.roomId, and a gender of 1
     * picks the male drawables while any other value picks the female ones.
     */
    private fun showTopMsg(actionMsg: MsgBean) {
        top_msg_rl.visibility = View.VISIBLE
        top_msg_rl.setOnClickListener { RoomJoinOpt.joinRoom(requireActivity(), actionMsg.msg!!.roomId, true) }
        ImgUtil.loadImage(requireContext(), actionMsg.msg!!.fromUserInfo.avatar, header_iv)
        user_nick_tv.text = actionMsg.msg!!.fromUserInfo.nickname
        msg_tv.text = actionMsg.msg!!.content
        wealth_level_iv.setWealthLevel(actionMsg.msg!!.fromUserInfo.wealth_level!!.grade)
        user_age.setBackgroundResource(
            if (actionMsg.msg!!.fromUserInfo.gender == 1) R.drawable.base_sex_man_bg
            else R.drawable.base_sex_women_bg
        )

        user_age.setCompoundDrawablesWithIntrinsicBounds(
            if (actionMsg.msg!!.fromUserInfo.gender == 1) {
                R.drawable.base_sex_man
            } else {
                R.drawable.base_sex_women
            }, 0, 0, 0
        )
    }

    /**
     * Example: sendInterval = 10 s and a send just now give a CountDownTimer of about 10,000 ms
     * that ticks every second. Nothing starts once the window has passed.
     */
    private fun startSendCountdown() {
        if (System.currentTimeMillis() - IntervalTimeManager.lastSendTime < IntervalTimeManager.sendInterval * 1000) {
            sendCountDownTimer = object : CountDownTimer(
                IntervalTimeManager.lastSendTime + IntervalTimeManager.sendInterval * 1000 - System.currentTimeMillis(),
                1000L
            ) {

                override fun onTick(millisUntilFinished: Long) {
                    // The button is looked up through view with safe calls, so ticks that arrive
                    // after the view is destroyed do nothing. The seconds shown are floored from
                    // the remaining milliseconds.
                    view?.findViewById<TextView>(R.id.send_btn)?.run {
                        text = (millisUntilFinished / 1000).toString()
                        isEnabled = false
                        background = DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.dp2px(16f).toFloat())
                            .setSolidColor(Color.parseColor("#cccccc"))
                            .build()
                    }
                }

                // Re-enables sending and restores the label and the gradient background.
                override fun onFinish() {
                    view?.findViewById<TextView>(R.id.send_btn)?.run {
                        text = "发送"
                        isEnabled = true
                        background = DrawableCreator.Builder()
                            .setCornersRadius(DensityUtil.dp2px(16f).toFloat())
                            .setGradientColor(
                                Color.parseColor("#4FAAFF"),
                                Color.parseColor("#87D5FF")
                            )
                            .setGradientAngle(-180)
                            .build()
                    }
                }
            }
            sendCountDownTimer?.start()
        }
    }

    /**
     * Clears the text, drops focus and hides the soft keyboard after a send completes.
     */
    private fun clearChatInput() {
        word_chat_btn.setText("")
        word_chat_btn.clearFocus()
        SoftInputUtil.hideSoftInput(word_chat_btn)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
