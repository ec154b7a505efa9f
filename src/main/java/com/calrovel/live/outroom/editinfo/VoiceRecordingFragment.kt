/*
 * Records a voice sign while a button is held, then lets the user play it back, re-record it or
 * upload it through the view model. Touch events on relRecording start and finish recording, and
 * RecorderHelper reports back through two listeners set in initView. The status listener copies
 * the helper's status into mStatus and switches which controls are visible, and onClick reads
 * mStatus to decide between stopping, resuming or starting playback. A list of sign texts loaded
 * by the view model supplies a random sign to show. When the view is destroyed, playback and
 * recording are stopped and the recorded file is deleted.
 */
package com.calrovel.live.outroom.editinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.FileUtil
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.CircleProgress
import com.galmeto.chatinput.voice.RecorderHelper
import kotlinx.android.synthetic.main.fragment_voice_recording.*
import org.jetbrains.anko.backgroundResource

class VoiceRecordingFragment : BaseFragment<EditInfoViewModel>(), View.OnClickListener {
    /**
     * Local codes that mirror RecorderHelper.RecordStatus; the status listener sets mStatus from
     * them, and the progress listener and onClick compare against them.
     */
    private var WATTING = 0
    private val RECOREDING = 1
    private val RECOREDED = 2
    private val PLAYING = 3
    private val STOPPLAY = 4
    var mStatus = WATTING
    var progress = 0F
    /**
     * Last second count reported while recording; it is uploaded as the duration string on save.
     */
    private var time = 0
    private val recorder: RecorderHelper by lazy {
        RecorderHelper()
    }
    /**
     * Grows with every list yySignLiveData delivers, since each delivery is appended rather than
     * replacing the old entries.
     */
    private var yySignList = arrayListOf<String>()
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; startRecord checks it after
     * the permission grant, so letting go before the grant arrives starts no recording.
     */
    private var isPressing = false

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun initView(rootView: View?) {
        tvStatus.setText("按住开始录音")
        val progress = circleProgress as CircleProgress
        // Progress values are seconds, so a 60 maximum means the progress listener ends recording
        // at 60 seconds.
        progress.setMaxValue(60F)
        relRecording.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isPressing = true
                        this@VoiceRecordingFragment.startRecord()
                    }
                    MotionEvent.ACTION_UP -> {
                        isPressing = false
                        this@VoiceRecordingFragment.finishRecord()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        isPressing = false
                    }
                }
                // Returning true consumes ACTION_DOWN, which is what lets this view go on to
                // receive the matching ACTION_UP.
                return true
            }
        })
        btnPlayRecord.setOnClickListener(this)
        btnReRecord.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        btnChange.setOnClickListener(this)
        // Ignored unless recording; for example, a report of 60 sets time to 60, fills the ring,
        // and because 60 >= 60 calls finishRecord.
        recorder.progressListener = { progress: Int ->
            if (mStatus == RECOREDING) {
                time = progress
                circleProgress.setValue(progress.toFloat())
                tvRecordTime.text = Utility.secToTime2(progress.toLong())
                if (time >= circleProgress.getMaxValue()) {
                    finishRecord()
                }
            }
        }
        recorder.statusListener = { status: RecorderHelper.RecordStatus ->
            mStatus = when (status) {
                RecorderHelper.RecordStatus.waiting -> WATTING
                RecorderHelper.RecordStatus.recording -> RECOREDING
                RecorderHelper.RecordStatus.recorded -> RECOREDED
                RecorderHelper.RecordStatus.playing -> PLAYING
                RecorderHelper.RecordStatus.stopplay -> STOPPLAY
            }
            when (status) {
                // Clears the ring and the time label and shows the hold-to-record area again with
                // the play button hidden.
                RecorderHelper.RecordStatus.waiting -> {
                    this@VoiceRecordingFragment.progress = 0f
                    circleProgress.setValue(this@VoiceRecordingFragment.progress)
                    relRecording.visibility = View.VISIBLE
                    btnPlayRecord.visibility = View.GONE
                    tvRecordTime.text = "00:00"
                }
                RecorderHelper.RecordStatus.recording -> {
                    tvStatus.setText("录音中...")
                }
                // Swaps the hold area for the play, re-record and save controls once a recording
                // exists.
                RecorderHelper.RecordStatus.recorded -> {
                    relRecording.visibility = View.GONE
                    btnPlayRecord.visibility = View.VISIBLE
                    btnReRecord.visibility = View.VISIBLE
                    tvReRecord.visibility = View.VISIBLE
                    btnSave.visibility = View.VISIBLE
                    tvSave.visibility = View.VISIBLE
                    tvStatus.setText("录制完成")
                }
                RecorderHelper.RecordStatus.playing -> {
                    btnPlayRecord.backgroundResource = R.drawable.voicesign_record_stop_n
                }
                RecorderHelper.RecordStatus.stopplay -> {
                    btnPlayRecord.backgroundResource = R.drawable.voicesign_record_broadcast_n
                    tvStatus.setText("播放")
                }
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getYYSign()
    }

    override fun observeLiveData() {
        viewModel.yySignLiveData.observe(this, object : Observer<CommonListResult<String>> {
            override fun onChanged(t: CommonListResult<String>?) {
                // Appends the delivered list and then shows a random entry from everything
                // collected so far.
                yySignList.addAll(t?.data!!)
                randomSigns()
            }
        })
    }

    private fun randomSigns() {
        if (yySignList.size > 0) {
            // Picks a uniform index in 0 until size; the size check above matters because random()
            // throws on an empty range.
            val ran = (0 until yySignList.size).random()
            tvSign.text = yySignList[ran]
        }
    }

    /**
     * Both permissions are requested on every press, and recording starts only once they are
     * granted and the button is still held.
     */
    private fun startRecord() {
        val list = ArrayList<String>()
        list.add("android.permission.WRITE_EXTERNAL_STORAGE")
        list.add("android.permission.RECORD_AUDIO")
        PermissionHelper(this).request(list.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                if (isPressing) recorder.startRecording()
            }
        })
    }

    fun finishRecord() {
        // The guard makes a second call harmless, such as the finger lifting after the 60-second
        // limit has already finished the recording.
        if (!recorder.isRecording)
            return
        recorder.finishRecording()
        // A recording under 1 second only shows the prompt and a toast here; the helper's status
        // is left unchanged.
        if (recorder.recordedSeconds < 1) {
            tvStatus.setText("按住开始录音")
            Toast.makeText(requireActivity(), "录音过短，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnPlayRecord -> {
                // Acts as a toggle: PLAYING stops, STOPPLAY resumes, and any other status starts
                // playback with tryPlay; the label then shows the full recorded length.
                if (mStatus == PLAYING) {
                    recorder.stopPlayback()
                } else {
                    if (mStatus == STOPPLAY) {
                        recorder.resumePlayback()
                        tvStatus.setText("暂停")
                    } else
                        recorder.tryPlay()
                    tvRecordTime.text = Utility.secToTime2(recorder.recordedSeconds)
                }
            }
            R.id.btnReRecord -> {
                // Playback is stopped before stopRecording, and the save and re-record controls
                // are hidden until a new recording reports recorded.
                if (mStatus == PLAYING) recorder.stopPlayback()
                tvStatus.setText("按住开始录音")
                btnReRecord.visibility = View.GONE
                tvReRecord.visibility = View.GONE
                btnSave.visibility = View.GONE
                tvSave.visibility = View.GONE
                recorder.stopRecording()
            }
            R.id.btnSave -> {
                // Recordings shorter than 5 seconds are rejected; for example, 4 seconds shows the
                // toast and returns before any upload.
                if (recorder.recordedSeconds < 5) {
                    Toast.makeText(requireActivity(), "录制时间少于5s，请重新录制", Toast.LENGTH_SHORT).show()
                    return
                }
                // Uploads only when the helper is not waiting, sending the file path together with
                // the second count from the progress listener.
                if (recorder.status != RecorderHelper.RecordStatus.waiting)
                    viewModel.updateAudio(recorder.filePath, time.toString())
                else
                    Toast.makeText(requireActivity(), "请录音", Toast.LENGTH_SHORT).show()
            }
            R.id.btnChange -> {//随机一个声签
                randomSigns()
            }
        }
    }

    override fun onDestroyView() {
        // Playback is stopped before recording, and the file is deleted after super.onDestroyView,
        // so no recording is left behind once the view is gone.
        if (mStatus == PLAYING) recorder.stopPlayback()
        recorder.stopRecording()
        super.onDestroyView()
        FileUtil.deleteFile(recorder.filePath)
    }

    override fun requestLayoutId(): Int = R.layout.fragment_voice_recording

    override fun initData(argments: Bundle?) {
    }

}
