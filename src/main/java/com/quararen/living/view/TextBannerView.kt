package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a list of texts one at a time, the next one every three seconds while it plays.
 */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var texts: List<String> = emptyList()
    private var index = 0
    private val next = object : Runnable {
        override fun run() {
            if (texts.size > 1) {
                index = (index + 1) % texts.size
                text = texts[index]
                postDelayed(this, INTERVAL)
            }
        }
    }

    /** Shows [list] from its first text; [autoPlay] turns through the texts. */
    fun setTextList(list: List<String>, autoPlay: Boolean) {
        removeCallbacks(next)
        texts = list
        index = 0
        text = list.firstOrNull() ?: ""
        if (autoPlay) postDelayed(next, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val INTERVAL = 3000L
    }
}
