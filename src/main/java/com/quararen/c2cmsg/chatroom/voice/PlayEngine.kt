package com.quararen.c2cmsg.chatroom.voice

import android.media.MediaPlayer

/**
 * Plays one voice file at a time: starting another stops the one playing. The animation runs
 * while the file plays.
 */
object PlayEngine {
    interface AnimInterface {
        fun startAnim()
        fun stopAnim()
    }

    interface PlayListener {
        fun onBufferingUpdate(mp: MediaPlayer?, percent: Int)

        /** Playback ended at position (ms); completed when it reached the end. */
        fun onStopped(position: Int, completed: Boolean)

        /** Playback is running; resumed when it went on after a pause. */
        fun onStarted(resumed: Boolean)
    }

    private var player: MediaPlayer? = null
    private var anim: AnimInterface? = null
    private var listener: PlayListener? = null

    @JvmStatic
    @JvmOverloads
    fun play(path: String?, animInterface: AnimInterface?, playListener: PlayListener? = null) {
        stop()
        anim = animInterface
        listener = playListener
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(path)
            mp.setOnBufferingUpdateListener { p, percent -> listener?.onBufferingUpdate(p, percent) }
            mp.setOnCompletionListener { finish(true) }
            mp.prepare()
            mp.start()
            anim?.startAnim()
            listener?.onStarted(false)
        } catch (e: Exception) {
            finish(false)
        }
    }

    /** Pauses (false) or goes on with (true) the file playing. */
    @JvmStatic
    fun setPlaying(play: Boolean) {
        val mp = player ?: return
        if (play) {
            mp.start()
            anim?.startAnim()
            listener?.onStarted(true)
        } else {
            mp.pause()
            anim?.stopAnim()
        }
    }

    @JvmStatic
    fun stop() {
        if (player != null) finish(false)
    }

    private fun finish(completed: Boolean) {
        val mp = player ?: return
        player = null
        val position = try { mp.currentPosition } catch (e: Exception) { 0 }
        mp.release()
        anim?.stopAnim()
        listener?.onStopped(position, completed)
        anim = null
        listener = null
    }
}
