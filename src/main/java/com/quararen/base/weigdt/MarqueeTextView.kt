package com.quararen.base.weigdt

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * One-line text that scrolls sideways when it is longer than the view.
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /** Scrolling needs focus or selection; the view claims it for itself. */
    override fun isFocused(): Boolean = true

    fun startScroll() {
        isSelected = true
    }

    public override fun startMarquee() = startScroll()
}
