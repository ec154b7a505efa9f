package com.quararen.living.util

import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.living.R

/**
 * The mic-number emoji: draws a number 0..9 (emoji_result).
 */
object MicNumberUtil {
    private val numberImages = intArrayOf(
        R.drawable.chatting_emoji_num_0, R.drawable.chatting_emoji_num_1, R.drawable.chatting_emoji_num_2,
        R.drawable.chatting_emoji_num_3, R.drawable.chatting_emoji_num_4, R.drawable.chatting_emoji_num_5,
        R.drawable.chatting_emoji_num_6, R.drawable.chatting_emoji_num_7, R.drawable.chatting_emoji_num_8,
        R.drawable.chatting_emoji_num_9
    )

    fun getNumberImages(): IntArray = numberImages

    /** Lets the draw gif the caller loaded play, then shows the number drawn. */
    fun playMicNumber(view: SimpleDraweeView, result: Int) {
        view.postDelayed({ showResult(view, result) }, EMOJI_PLAY_MS)
    }

    fun showResult(view: SimpleDraweeView, result: Int) = showEmojiResult(view, numberImages[result])
}
