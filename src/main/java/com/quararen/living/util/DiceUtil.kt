package com.quararen.living.util

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.living.R

/** How long a seat's emoji result stays up before its view is hidden again, in ms. */
internal const val RESULT_SHOW_MS = 3000L

/** The emoji gif the caller loaded plays this long before the result image replaces it, in ms. */
internal const val EMOJI_PLAY_MS = 1500L

/** Shows result image res in view, then hides the view so the seat can show the next emoji. */
internal fun showEmojiResult(view: SimpleDraweeView, res: Int) {
    view.setActualImageResource(res)
    view.visibility = View.VISIBLE
    view.postDelayed({ view.visibility = View.GONE }, RESULT_SHOW_MS)
}

/**
 * The dice emoji: six faces, emoji_result 0..5 is the face thrown.
 */
object DiceUtil {
    private val diceImages = intArrayOf(
        R.drawable.chatting_emoji_dice_1, R.drawable.chatting_emoji_dice_2, R.drawable.chatting_emoji_dice_3,
        R.drawable.chatting_emoji_dice_4, R.drawable.chatting_emoji_dice_5, R.drawable.chatting_emoji_dice_6
    )

    fun getDiceImages(): IntArray = diceImages

    /** Rolls through the faces for a moment, then shows the thrown one. */
    fun playDice(view: SimpleDraweeView, result: Int) {
        val steps = (EMOJI_PLAY_MS / 100).toInt()
        for (i in 0 until steps) {
            view.postDelayed({ view.setActualImageResource(diceImages[i % diceImages.size]) }, i * 100L)
        }
        view.postDelayed({ showResult(view, result) }, EMOJI_PLAY_MS)
    }

    fun showResult(view: SimpleDraweeView, result: Int) = showEmojiResult(view, diceImages[result])
}
