package com.quararen.living.util

import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.living.R

/**
 * The coin-toss emoji: emoji_result 0 heads, 1 tails.
 */
object CoinUtil {
    private val coinImages = intArrayOf(R.drawable.chatting_emoji_coin_0, R.drawable.chatting_emoji_coin_1)

    fun getCoinImages(): IntArray = coinImages

    /** Lets the toss gif the caller loaded play, then shows the side that came up. */
    fun playCoin(view: SimpleDraweeView, result: Int) {
        view.postDelayed({ showResult(view, result) }, EMOJI_PLAY_MS)
    }

    fun showResult(view: SimpleDraweeView, result: Int) = showEmojiResult(view, coinImages[result])
}
