/*
 * Builds one equal-width title per page and ties them to a ViewPager. Tapping a title sets the
 * pager's current item. The page change listener then colors the selected title black and the
 * others gray, so swipes update the titles too.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** A row of tab titles bound to a ViewPager: a tap turns the page, the page's title is picked. */
class MyTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setTitles(titles: List<String>, viewPager: ViewPager) {
        // Earlier titles are dropped so the child count matches the new titles.
        removeAllViews()
        titles.forEachIndexed { i, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.textSize = 15f
            // i is captured per tab, so each tab turns to its own page.
            tab.setOnClickListener { viewPager.currentItem = i }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Colors the titles once for the page already showing, since no page change is fired for
        // it.
        select(viewPager.currentItem)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
    }

    private fun select(position: Int) {
        // Each child is assumed to be a tab TextView, as setTitles adds only those.
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == position) Color.BLACK else Color.GRAY)
        }
    }
}
