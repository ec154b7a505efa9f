package com.galmeto.base.videolsit

import android.widget.ProgressBar
import com.fenrinor.player.video.IVideoPlayer

/**
 * Shows a player's position on a progress bar, checked again every 200 ms while it plays.
 */
class CtrollerProgresser(private val progressBar: ProgressBar, private val player: IVideoPlayer) : Runnable {

    fun checkProgress() {
        progressBar.removeCallbacks(this)
        run()
    }

    override fun run() {
        if (player.duration > 0) {
            progressBar.max = player.duration
            progressBar.progress = player.currentPosition
        }
        if (player.isPlaying) {
            progressBar.postDelayed(this, 200)
        }
    }
}
