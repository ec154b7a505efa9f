package com.quararen.base.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Status tips of a list screen: a tip (icon over text) takes the list's place in its parent
 * until it is dismissed.
 */
class LoadHelper {
    private var list: View? = null
    private var tip: TextView? = null

    /** The list the tips stand in for. */
    fun setLoadingList(view: View) {
        list = view
    }

    /** Hides the list and shows icon and text in its place. */
    fun showStatusTipView(icon: Int, text: String) {
        val list = list ?: return
        val parent = list.parent as ViewGroup
        val tip = tip ?: TextView(list.context).apply {
            gravity = Gravity.CENTER
            parent.addView(this, parent.indexOfChild(list) + 1, list.layoutParams)
            this@LoadHelper.tip = this
        }
        tip.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        tip.text = text
        tip.visibility = View.VISIBLE
        list.visibility = View.GONE
    }

    /** Takes the tips of kind type away (0: all; there is one kind) and shows the list again. */
    fun dismissAllTipView(type: Int) {
        tip?.visibility = View.GONE
        list?.visibility = View.VISIBLE
    }
}
