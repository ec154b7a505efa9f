/*
 * Watches one RecyclerView and turns its raw scroll events into four callbacks: scrolled up,
 * scrolled down, reached top and reached bottom. attach stores the view and the callback, then
 * registers a single scroll listener that reads both fields each time an event arrives. The top
 * and bottom checks use canScrollVertically, and the up and down callbacks use the sign of dy.
 * scrollToTop and smoothScrollToTop jump to position 0 on the stored view.
 */
package com.quararen.base.weigdt.itemDecoration

import androidx.recyclerview.widget.RecyclerView

/**
 * 滚动监听
 */
class RecyclerViewScrollHelper {

    interface Callback {

        //向上滚动
        fun onScrollUp()

        //到达顶部
        fun onReachTop()

        //到达底部
        fun onReachBottom()

        //向下滚动
        fun onScrollDown()
    }

    /**
     * Empty default bodies let an implementer override only the events it cares about.
     */
    interface CallbackAdapter : Callback {

        override fun onReachTop() {
        }

        override fun onScrollUp() {
        }

        override fun onScrollDown() {
        }

        override fun onReachBottom() {
        }
    }

    /**
     * Stays false until the first scroll-state change, so onScrolled calls that arrive before any
     * drag or fling (for example after layout) fire nothing.
     */
    private var hasScrolled: Boolean = false
    private var recyclerView: RecyclerView? = null
    private var callback: Callback? = null

    private fun addScrollListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hasScrolled = true
                // Bottom is reported only once scrolling has stopped and the list cannot move
                // further down (direction 1), so it fires again after each stop at the bottom.
                if (callback != null && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(
                        1
                    )
                ) {
                    callback?.onReachBottom()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (callback != null && hasScrolled) {
                    // This fires on every onScrolled while the list is at the top, so it can
                    // repeat; negative dy means the content moved toward the top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        callback?.onReachTop()
                    }
                    if (dy < 0) {
                        callback?.onScrollUp()
                    }
                    if (dy > 0) {
                        callback?.onScrollDown()
                    }
                }
            }
        })
    }

    /**
     * The callback is read when each event arrives, so a later attach swaps the callback for
     * listeners that are already registered.
     */
    fun attach(recyclerView: RecyclerView?, callback: Callback?) {
        this.recyclerView = recyclerView
        this.callback = callback
        addScrollListener()
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    fun smoothScrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

}
