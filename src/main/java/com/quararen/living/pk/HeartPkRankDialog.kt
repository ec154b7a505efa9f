/*
 * Builds three tabs over a child-fragment container. Clicking a tab turns it black, greys the
 * other two and swaps in a rank list for type index + 1. The first tab is clicked at start.
 */
package com.quararen.living.pk

import android.graphics.Color
import android.widget.TextView
import com.quararen.base.BaseBottomDialog
import com.quararen.living.R
import com.quararen.living.fragment.HeartPkRankFragment

/** The heart PK's rank sheet: a tab per side (rank type "1" red, "2" blue, "3" love-in) over its list. */
class HeartPkRankDialog : BaseBottomDialog() {

    override fun getViewLayoutId() = R.layout.chatting_dialog_heart_pk_rank

    override fun initViewData() {
        val tabs = listOf(R.id.pk_rank_red, R.id.pk_rank_blue, R.id.pk_rank_love).map { requireView().findViewById<TextView>(it) }
        tabs.forEachIndexed { i, tab ->
            tab.setOnClickListener {
                tabs.forEach { t -> t.setTextColor(if (t == tab) Color.BLACK else Color.GRAY) }
                // Each click replaces the container's fragment with a new instance, so going back
                // to a tab reloads its list.
                childFragmentManager.beginTransaction()
                    .replace(R.id.pk_rank_container, HeartPkRankFragment.newInstance((i + 1).toString())).commit()
            }
        }
        // Clicking the first tab in code selects it and loads rank type "1", so the sheet never
        // opens on an empty container.
        tabs[0].performClick()
    }
}
