package com.quararen.base

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A vertical LinearLayoutManager whose smooth scrolls run at a set speed once applyScrollSpeed is called. */
class ScrollSpeedLinearLayoutManger(context: Context) : LinearLayoutManager(context) {
    private var millisPerInch = 25f

    /** Slows smooth scrolling (chat lines glide in rather than jump). */
    fun applyScrollSpeed() {
        millisPerInch = 100f
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = millisPerInch / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
