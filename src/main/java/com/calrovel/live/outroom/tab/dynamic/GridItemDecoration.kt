package com.calrovel.live.outroom.tab.dynamic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the moments feed: a gap of 5 dp around each card.
 */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (5 * parent.resources.displayMetrics.density).toInt()
        outRect.set(space, space, space, space)
    }
}
