package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The room's public chat list; tells its listener when the user starts and stops scrolling it.
 */
class ChatLineRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var transListener: OnTransListener? = null

    interface OnTransListener {
        fun onTransStart()
        fun onTransEnd()
    }

    fun setOnTransListener(listener: OnTransListener) {
        transListener = listener
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) transListener?.onTransEnd() else transListener?.onTransStart()
    }
}
