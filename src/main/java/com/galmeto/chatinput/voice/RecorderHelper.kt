/*
 * Records microphone audio to an MPEG-4/AAC file, plays it back through PlayEngine and reads the
 * finished file as bytes. A single status value moves through waiting, recording, recorded,
 * playing and stopplay, and every change is reported to statusListener. One Handler drives two
 * once-per-second tick loops, for recording and for playback, and each loop stops once status
 * leaves its state. Call startRecording first, then finishRecording to keep the clip or
 * stopRecording to discard it; after that, tryPlay and stopPlayback control playback.
 */
package com.galmeto.chatinput.voice

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.quararen.c2cmsg.chatroom.voice.PlayEngine
import com.quararen.logger.LogUtil
import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 *  录制音频
 */
class RecorderHelper {
    private var recorder: MediaRecorder? = null
    var recordedDuration: Long = 0
        private set
    var statusListener: ((RecordStatus) -> Unit?)? = null
    var progressListener: ((Int) -> Unit?)? = null
    val isRecording get() = recording
    private var recording = false
    private var startTime: Long = 0
    private var playStartTime = 0L
    val recordedSeconds: Long get() = recordedDuration / 1000
    var status: RecordStatus = RecordStatus.waiting
        private set
    /**
     * The timestamp makes each instance's path different, and init removes any file already at
     * that path.
     */
    var filePath = FileConstants.AUDIO_PATH + "tempAudio_${System.currentTimeMillis()}.mp4"

    init {
        FileUtil.deleteFile(filePath)
    }

    /**
     * A finished clip shorter than this goes back to waiting instead of recorded.
     */
    var minDuration: Int = 1000//录制最短时间1秒
    var maxDuration: Int = 60000//录制最大时间1分钟

    /**
     * These message codes let the two tick loops share one Handler without interfering with each
     * other.
     */
    private val recordTickWhat = 12321
    private val playTickWhat = 12311
    private val timeHander = object : Handler(){
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            // Each tick posts the next one only while status is still recording, so the loop ends
            // on its own once status changes.
            if (msg.what == recordTickWhat && status == RecordStatus.recording) {
                val d = System.currentTimeMillis() - startTime
                // With startTime at 0, a tick at 61000 ms gives d = 61000, which is over 60000, so
                // recording finishes and 61 is still reported; the tick posted after that sees
                // status recorded and stops.
                if (d > maxDuration){
                    finishRecording()
                }
                progressListener?.invoke((d/1000).toInt())
                sendEmptyMessageDelayed(recordTickWhat,1000)
            }
            if (msg.what == playTickWhat && status == RecordStatus.playing) {
                // Whole seconds are rounded down, so 3500 ms since playStartTime reports 3.
                val seconds =  ((System.currentTimeMillis() - playStartTime)/1000).toInt()
                progressListener?.invoke(seconds)
                sendEmptyMessageDelayed(playTickWhat,1000)
            }
        }
    }

    enum class RecordStatus {
        waiting, recording, recorded, playing,stopplay
    }

    /// 录音
    fun startRecording() {
        // Starting again during a recording releases the old recorder and cancels its tick before
        // a new one is built.
        if (recording) {
            timeHander.removeMessages(recordTickWhat)
            recorder!!.release()
            recorder = null
        }
        recorder = MediaRecorder()
        // MediaRecorder needs source, output format, encoder and output file set in this order
        // before prepare.
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder?.setOutputFile(filePath)

        // The start time is taken before prepare, so setup time counts toward the clip's duration.
        startTime = System.currentTimeMillis()
        try {
            recorder!!.prepare()
            recorder!!.start()
            recording = true
            status = RecordStatus.recording
            statusListener?.invoke(status)

            timeHander.sendEmptyMessageDelayed(recordTickWhat,1000)
        } catch (e: Exception) {
            // On any setup failure the recorder is released and status goes back to waiting, so
            // the caller sees no recording start.
            timeHander.removeMessages(recordTickWhat)
            recorder?.release()
            recorder = null
            recording = false
            status = RecordStatus.waiting
            statusListener?.invoke(status)
            LogUtil.tag(TAG).e(e, "prepare() failed")
        }

    }
    fun resetRecorder(){
        stopPlayback()
        recordedDuration = 0
        // Clearing the path makes tryPlay and readFileBytes unusable until filePath is assigned
        // again.
        filePath = ""
        status = RecordStatus.waiting
        statusListener?.invoke(status)
    }

    fun finishRecording() {
        recordedDuration = System.currentTimeMillis() - startTime
        try {
            // stop() is called only for clips longer than 1000 ms; reset and release always run.
            // With the default minDuration, an 800 ms clip ends as waiting and a 1500 ms clip ends
            // as recorded.
            if (recordedDuration > 1000) {
                recorder!!.stop()
            }
            recorder!!.reset()
            recorder!!.release()
            recorder = null

            recording = false

            if (recordedDuration >= minDuration) {
                status = RecordStatus.recorded
                statusListener?.invoke(status)
            } else {
                status = RecordStatus.waiting
                statusListener?.invoke(status)
            }

        } catch (e: Exception) {
            // Any exception while stopping leaves status at waiting, so the clip is not offered
            // for playback.
            status = RecordStatus.waiting
            statusListener?.invoke(status)
            LogUtil.tag(TAG).e(e, "release() failed")
        }

    }

    fun stopRecording() {
        try {
            recording = false
            if (recorder != null) {
                // A failing stop() is caught here so that reset, release and deleting the
                // discarded file still happen.
                try { recorder?.stop() } catch (e: Exception) { e.printStackTrace() }
                recorder?.reset()
                recorder?.release()
                FileUtil.deleteFile(filePath)
            }

            status = RecordStatus.waiting
            statusListener?.invoke(status)
            recordedDuration = 0
            recorder = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
//播放录音
    fun tryPlay() {
        // An empty path, for example after resetRecorder, makes this call do nothing.
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        playStartTime = System.currentTimeMillis()
        PlayEngine.play(filePath,object : PlayEngine.AnimInterface{
            override fun startAnim() {
            }
            override fun stopAnim() {
            }
        },object : PlayEngine.PlayListener{
            override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
            }
            // Setting stopplay ends the playback tick loop on its next tick.
            override fun onStopped(i: Int, z: Boolean) {
                status = RecordStatus.stopplay
                statusListener?.invoke(status)
            }
            override fun onStarted(z: Boolean) {
                status = RecordStatus.playing
                statusListener?.invoke(status)
                // The playback tick loop starts only after the engine reports that playback began,
                // not when tryPlay is called.
                timeHander.sendEmptyMessageDelayed(playTickWhat,1000)
            }
        })
    }

    fun stopPlayback() {
        // This does nothing unless playback is in progress, so calling it from resetRecorder in
        // any other state is harmless.
        if (status != RecordStatus.playing){
            return
        }
        PlayEngine.stop()
        status = RecordStatus.stopplay
        statusListener?.invoke(status)
    }
    fun resumePlayback(){
        PlayEngine.setPlaying(true)
        status = RecordStatus.playing
        statusListener?.invoke(status)
    }

    /**
     * Any IOException, including a missing file, is logged and returns null instead of throwing.
     */
    fun readFileBytes(): ByteArray? {
        var byte: ByteArray? = null
        try {
            byte = readBytes(File(filePath))
        } catch (e: IOException) {
            LogUtil.tag(TAG).e(e, "read file error")
        }
        return byte
    }

    companion object {
        private const val TAG = "RecorderHelper"

        @Throws(IOException::class)
        private fun readBytes(file: File): ByteArray {
            val f = RandomAccessFile(file, "r")
            try {
                val longLength = f.length()
                val length = longLength.toInt()
                // The length is rejected when it does not fit in an Int, which is the size limit
                // of a ByteArray.
                if (length.toLong() != longLength) throw IOException("File size >= 2 GB")
                val data = ByteArray(length)
                f.readFully(data)
                return data
            } finally {
                f.close()
            }
        }
    }
}
