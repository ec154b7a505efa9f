package com.quararen.living.util

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.living.R

/**
 * The three-digit number game emoji: emoji_result is three digits 1..9, each shown as an image
 * (index digit - 1) over the emoji view, inside the seat's layout.
 */
object GameNumberUtil {
    private val digitImages = intArrayOf(
        R.drawable.chatting_emoji_num_1, R.drawable.chatting_emoji_num_2, R.drawable.chatting_emoji_num_3,
        R.drawable.chatting_emoji_num_4, R.drawable.chatting_emoji_num_5, R.drawable.chatting_emoji_num_6,
        R.drawable.chatting_emoji_num_7, R.drawable.chatting_emoji_num_8, R.drawable.chatting_emoji_num_9
    )

    fun getFirstNumberImages(): IntArray = digitImages

    fun getSecondNumberImages(): IntArray = digitImages

    fun getThirdNumberImages(): IntArray = digitImages

    /** The host's throw: the game gif the caller loaded plays first. */
    fun playGameNumber(view: SimpleDraweeView, layout: ConstraintLayout, result: String, play: Boolean) =
        showNumber(view, layout, result, play)

    /**
     * Shows the digits of result in a row laid over view in layout (after the gif when play), and
     * takes the row and the emoji view away again after a while.
     */
    fun showNumber(view: SimpleDraweeView, layout: ConstraintLayout, result: String, play: Boolean) {
        view.postDelayed({
            val row = LinearLayout(layout.context)
            for (c in result) {
                row.addView(ImageView(layout.context).apply { setImageResource(digitImages[c - '1']) })
            }
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            lp.topToTop = view.id
            lp.bottomToBottom = view.id
            lp.startToStart = view.id
            lp.endToEnd = view.id
            layout.addView(row, lp)
            view.postDelayed({
                layout.removeView(row)
                view.visibility = View.GONE
            }, RESULT_SHOW_MS)
        }, if (play) EMOJI_PLAY_MS else 0L)
    }
}
