/*
 * Shows three filter tabs built from a fixed title list. A tap recolors the tabs and reports a
 * 1-based index to the listener. startTrans and endTrans halve and restore the view's alpha.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The public chat filter tabs: all (1), text (2), gifts (3). Half transparent while the chat list
 * scrolls.
 */
class WordListSelectedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var listener: OnSeletedListener? = null
    /**
     * Tab order sets the reported index: the first title is index 0 and is reported as 1.
     */
    private val tabs = listOf("全部", "聊天", "礼物").mapIndexed { i, title ->
        TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setPadding(20, 6, 20, 6)
            setOnClickListener { select(i) }
        }
    }

    interface OnSeletedListener {
        fun onSelected(index: Int)
    }

    init {
        tabs.forEach { addView(it) }
        // Highlights the first tab at start without notifying any listener, since none can be set
        // yet.
        mark(0)
    }

    /**
     * White marks the selected tab and gray marks every other one.
     */
    private fun mark(i: Int) = tabs.forEachIndexed { j, tv -> tv.setTextColor(if (i == j) Color.WHITE else Color.GRAY) }

    private fun select(i: Int) {
        mark(i)
        // Adds 1 so the listener gets 1 to 3, not 0 to 2.
        listener?.onSelected(i + 1)
    }

    fun setOnSeletedListener(listener: OnSeletedListener) {
        this.listener = listener
    }

    fun startTrans() {
        alpha = 0.5f
    }

    fun endTrans() {
        alpha = 1f
    }
}
