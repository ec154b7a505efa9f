package com.quararen.living.util

import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.living.R

/**
 * The spinning-wheel emoji: emoji_result 0..7 is the sector the wheel stops on.
 */
object SpinUtil {
    private val spinImages = intArrayOf(
        R.drawable.chatting_emoji_spin_0, R.drawable.chatting_emoji_spin_1, R.drawable.chatting_emoji_spin_2,
        R.drawable.chatting_emoji_spin_3, R.drawable.chatting_emoji_spin_4, R.drawable.chatting_emoji_spin_5,
        R.drawable.chatting_emoji_spin_6, R.drawable.chatting_emoji_spin_7
    )

    fun getSpinImages(): IntArray = spinImages

    /** Lets the wheel gif the caller loaded turn, then shows where it stopped. */
    fun playSpin(view: SimpleDraweeView, result: Int) {
        view.postDelayed({ showResult(view, result) }, EMOJI_PLAY_MS)
    }

    fun showResult(view: SimpleDraweeView, result: Int) = showEmojiResult(view, spinImages[result])
}
