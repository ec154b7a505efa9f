/*
 * Queues banner views and plays them one at a time inside this frame. addBarrage starts playback
 * when nothing is on screen. showNext attaches the next view and waits for a layout pass so the
 * frame's width is known. It then chains a slide-in, a pause and a slide-out. The end of the
 * slide-out removes the view and calls showNext again. The showing field marks the view now
 * playing and gates both new starts and chained ends. stop and close empty the queue; close also
 * removes the view on screen at once.
 */
package com.quararen.base.weigdt

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import java.util.LinkedList

/**
 * A line of entry banners: each added view slides in from the right, stays, slides out to the
 * left, then the next one queued comes.
 */
class BarrageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Views wait here in arrival order until the one on screen has left.
     */
    private val queue = LinkedList<View>()
    /**
     * Null means no banner is playing, so the next addBarrage starts one at once.
     */
    private var showing: View? = null
    private var stopped = false

    fun addBarrage(view: View) {
        // Adding a banner lifts an earlier stop, so the line plays again.
        stopped = false
        queue.add(view)
        if (showing == null) showNext()
    }

    private fun showNext() {
        // The view is polled before the stop check, so a view taken while stopped is dropped
        // rather than kept.
        val view = queue.poll() ?: return
        if (stopped) return
        showing = view
        addView(view)
        // Animating waits for the first layout change after addView, when the frame has its
        // measured width; the listener removes itself so later relayouts don't restart the slide.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                // width here is the frame's width: the banner starts one full frame width to the
                // right, outside the visible area.
                view.translationX = width.toFloat()
                ObjectAnimator.ofFloat(view, "translationX", width.toFloat(), 0f).apply {
                    duration = 500
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            ObjectAnimator.ofFloat(view, "translationX", 0f, -width.toFloat()).apply {
                                duration = 500
                                // The pause is the start delay of the slide-out, so the banner
                                // rests at 0 for STAY_TIME ms after sliding in.
                                startDelay = STAY_TIME
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        // After close, or after close followed by a new
                                        // addBarrage, showing no longer points at this view, so
                                        // this old animation's end neither removes nor advances
                                        // the newer banner.
                                        if (showing !== view) return
                                        removeView(view)
                                        showing = null
                                        showNext()
                                    }
                                })
                            }.start()
                        }
                    })
                }.start()
            }
        })
    }

    /** Drops the banners still queued; the one on screen finishes. */
    fun stop() {
        stopped = true
        queue.clear()
    }

    /** Drops everything, the banner on screen included. */
    fun close() {
        stop()
        removeAllViews()
        showing = null
    }

    companion object {
        private const val STAY_TIME = 3000L
    }
}
