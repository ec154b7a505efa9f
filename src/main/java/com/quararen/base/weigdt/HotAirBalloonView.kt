/*
 * Plays a one-shot rising text. The text starts centered at the bottom and moves up by the view's
 * full height over 6 s. The view is shown for the run and hidden again when the animation ends.
 */
package com.quararen.base.weigdt

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The full-service hot-air balloon: its text rises across the view once, then it hides again.
 */
class HotAirBalloonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        // The text sits at the bottom center, which is where translationY 0 leaves it.
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
        visibility = GONE
    }

    fun play(text: String) {
        textView.text = text
        visibility = VISIBLE
        // Posting waits until after the view turns visible and is laid out, so height is the real
        // height rather than 0.
        post { ObjectAnimator.ofFloat(textView, "translationY", 0f, -height.toFloat()).apply {
            duration = 6000
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Each play starts again from translationY 0, so nothing needs resetting
                    // between runs.
                    visibility = GONE
                }
            })
        }.start() }
    }
}
