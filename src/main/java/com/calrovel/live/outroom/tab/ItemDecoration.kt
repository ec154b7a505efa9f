package com.calrovel.live.outroom.tab

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.utils.ScreenUtils

/** Spacing of a horizontal row of avatars: 4dp after each but the last. */
class ItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.right = ScreenUtils.dip2px(view.context, 4f)
        }
    }
}
