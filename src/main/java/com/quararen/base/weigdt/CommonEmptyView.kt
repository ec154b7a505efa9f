/*
 * Serves as the empty view of a refreshable list through IEmptyView. Its icon and tip text are
 * built once in a vertical, centered column. showLoading hides the icon and shows the fixed
 * loading text. showEmpty brings the icon back and shows the tip set through setEmptyTips.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.refresh.IEmptyView

/** Empty-list placeholder: an icon above a tip; while loading it shows "加载中..." instead. */
class CommonEmptyView(context: Context?) : LinearLayout(context), IEmptyView {
    private val icon = ImageView(context)
    private val tips = TextView(context)
    /**
     * Stays null until setEmptyTips is called, in which case showEmpty leaves the tip blank.
     */
    private var emptyTips: String? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(icon)
        addView(tips)
    }

    fun setEmptyTips(text: String) {
        emptyTips = text
    }

    fun setEmptyIcon(resId: Int) {
        icon.setImageResource(resId)
    }

    override fun getView() = this

    override fun showLoading() {
        // The icon is hidden only while loading; showEmpty turns it back on.
        icon.visibility = GONE
        tips.text = "加载中..."
    }

    override fun showEmpty() {
        icon.visibility = VISIBLE
        tips.text = emptyTips
    }
}
