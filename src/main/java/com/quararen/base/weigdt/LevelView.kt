/*
 * Shows a level number as centered text on a badge background. Each setter sets both the text and
 * the background, so the most recent call decides which kind of badge is shown.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.quararen.base.R

/** Level badge: the wealth or the charm level number on its badge background. */
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun setWealthLevel(level: Int) {
        text = level.toString()
        // Text and background change together; calling the other setter later replaces both.
        setBackgroundResource(R.drawable.level_bg_wealth)
    }

    fun setCharmLevel(level: Int) {
        text = level.toString()
        setBackgroundResource(R.drawable.level_bg_charm)
    }
}
