/*
 * Plays one dynamic post's video full screen with its author, text and like count, all read from
 * the DynamicBean passed in the launching Intent. setViewData fills the views, starts playback and
 * wires the back, like and tap-to-pause handling. It then starts updateProgress, a main-thread
 * coroutine that keeps the seek bar in step with the video. A like tap disables the button and
 * asks TabViewModel to change the like state; observeLiveData applies the reply to the bean and
 * views and re-enables the button. The lifecycle overrides wrap each superclass call with NBS
 * instrumentation hooks.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.common.CommonParseModel

import kotlinx.android.synthetic.main.activity_dynamic_video.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@NBSInstrumented
class DynamicVideoActivity : SimpleBaseActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Created on first access and scoped to this activity through ViewModelProviders, so the
     * observers in observeLiveData and the clickLike calls use the same instance.
     */
    private val tabVM: TabViewModel by lazy {
        ViewModelProviders.of(this).get(TabViewModel::class.java)
    }
    /**
     * Holds the post shown on screen; the like observers update its point and is_point in place,
     * so later taps read the current state.
     */
    private lateinit var dynamicBean: DynamicBean
    /**
     * True while a polling loop is running; updateProgress checks it so that a second call does
     * not start another loop.
     */
    private var isDocheckProgress = false
    public override fun onCreate(bundle: Bundle?) {
        // Tracing starts before super.onCreate and the end hook runs after it, so the measured
        // span encloses the base class's creation work.
        NBSTraceEngine.startTracing(DynamicVideoActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(i: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(i, DynamicVideoActivity::class.java.name)
        return super.onKeyDown(i, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DynamicVideoActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DynamicVideoActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DynamicVideoActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DynamicVideoActivity::class.java.name)
        super.onStop()
    }

    override fun requestLayoutId() = R.layout.activity_dynamic_video

    override fun isToolBarEnable() = false

    override fun setViewData(savedInstanceState: Bundle?) {
        // Filled from the Intent extra under the key dynamicData; content is used as the video
        // path and avatar as the head image source.
        dynamicBean = intent.getParcelableExtra("dynamicData")
        if (dynamicBean != null) {
            GlideHelper.loadCircleHead(iv_head, dynamicBean.avatar)
            tv_name.text = dynamicBean.nickname
            tv_dynamic_like.text = dynamicBean.point
            tv_content.text = dynamicBean.sign
            // An is_point of 1 shows the liked icon; any other value shows the unliked one.
            if (dynamicBean.is_point == 1) {
                tv_like.setImageResource(R.drawable.dynamic_icon_like)
            } else {
                tv_like.setImageResource(R.drawable.dynamic_icon_unlike)
            }
            vv_dynamic_video.setVideoPath(dynamicBean.content)
            vv_dynamic_video.start()
        }
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        tv_like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Stays disabled until a reply reaches the like or unlike observer, which re-enables it,
                // so repeated taps cannot send duplicate requests.
                tv_like.isClickable = false
                if (dynamicBean != null) {
                    // An is_point of 1 marks the post as liked, so the tap sends 2 to ask for the
                    // opposite; any other value sends 1.
                    if (dynamicBean.is_point == 1) {
                        tabVM.clickLike(dynamicBean.id, 2)
                    } else {
                        tabVM.clickLike(dynamicBean.id, 1)
                    }
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Each touch toggles playback: pausing shows the iv_pause overlay and resuming hides it.
        // Returning false leaves the event unconsumed, so the VideoView still gets it.
        vv_dynamic_video.setOnTouchListener { v, event ->
            //暂停与播放
            if (vv_dynamic_video.isPlaying) {
                vv_dynamic_video.pause()
                iv_pause.visibility = View.VISIBLE
            } else {
                vv_dynamic_video.start()
                iv_pause.visibility = View.GONE
            }
            false
        }
        // After completion the player is paused, so the next touch sees isPlaying as false and
        // calls start again.
        vv_dynamic_video.setOnCompletionListener { mp ->
            mp.pause()
        }
        // The bar is reset before polling begins so it does not show a stale position until the
        // first poll.
        sb_progress.progress = 0
        updateProgress()
    }

    private fun updateProgress() {
        if (isDocheckProgress) {
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Wait 500 ms so playback usually has had time to prepare; the max is refreshed in the
            // loop once VideoView reports a usable duration, and is the duration in milliseconds.
            kotlinx.coroutines.delay(500)
            sb_progress.max = vv_dynamic_video.duration
            vv_dynamic_video.duration
            var currentPosition = 0
            var instrackingTouch = false
            // Polls on the main thread every 16 ms, roughly 60 times a second, until lifecycleScope
            // cancels it when the screen is destroyed.
            while (vv_dynamic_video != null) {
                currentPosition = vv_dynamic_video.currentPosition
                // The max is only refreshed from a positive duration, so the bar's range stays in
                // milliseconds. For example, a 30000 ms clip gives a max of 30000.
                if (vv_dynamic_video.duration > 0) sb_progress.max = vv_dynamic_video.duration
                isDocheckProgress = true
                // Progress is in milliseconds because max is the duration. Dragging to the middle
                // of a 30000 ms clip gives progress 15000, and releasing calls seekTo(15000).
                sb_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

                    }

                    override fun onStartTrackingTouch(p0: SeekBar?) {
                        // While the thumb is held, the loop below skips writing the playback
                        // position, so the thumb does not jump back under the finger.
                        instrackingTouch = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        instrackingTouch = false
                        currentPosition = seekBar!!.progress
                        vv_dynamic_video.seekTo(seekBar.progress)
                    }
                })
                if (!instrackingTouch) {
                    sb_progress.progress = vv_dynamic_video.currentPosition
                }
                kotlinx.coroutines.delay(16)
            }
            isDocheckProgress = false
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        tabVM.clickLike.observe(this, Observer<CommonParseModel<Any>> {
            if (it.code == 200) {
                // The count is kept as a string, so it is parsed, changed and stored back: a point
                // of 5 becomes 6 here and 4 in the unlike observer.
                dynamicBean.point = ((dynamicBean.point.toInt()) + 1).toString()
                dynamicBean.is_point = 1
                tv_dynamic_like.text = dynamicBean.point
                tv_like.setImageResource(R.drawable.dynamic_icon_like)
            }
            // The button is re-enabled whatever the reply code, so a failed reply still allows
            // another tap.
            tv_like.isClickable = true
        })
        tabVM.clickUnLike.observe(this, Observer<CommonParseModel<Any>> {
            if (it.code == 200) {
                dynamicBean.point = ((dynamicBean.point.toInt()) - 1).toString()
                dynamicBean.is_point = 2
                tv_dynamic_like.text = dynamicBean.point
                tv_like.setImageResource(R.drawable.dynamic_icon_unlike)
            }
            tv_like.isClickable = true
        })
        // A failed like or unlike reaches only the toast: TabReposity turns a non-200 reply into an error.
        tabVM.showToastLiveData.observe(this, Observer<String> {
            // Re-enables the like button when a toast message arrives, since no like or unlike
            // reply may follow.
            tv_like.isClickable = true
        })
    }

}
