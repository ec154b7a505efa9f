/*
 * Shows one ImageView dot per page in a centered LinearLayout, drawing the dot at the pager's
 * current position with the selected drawable and the rest with the unselected one. bindViewPager
 * rebuilds the dots, paints them once from the pager's current item, then adds a page-change
 * listener that repaints on each later selection. Changing the drawables through the setters
 * repaints nothing until the next select call.
 */
package com.quararen.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quararen.gift.R;

/** A row of dots, one per page of a ViewPager, the current page's dot selected. */
public class ViewPagerIndicator extends LinearLayout {
    private int selectedTab = R.drawable.gift_yuandian_hei;
    private int unSelectedTab = R.drawable.gift_yuandian_hui;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setUnSelectedTab(int unSelectedTab) {
        this.unSelectedTab = unSelectedTab;
    }

    public void bindViewPager(ViewPager viewPager, int count) {
        // Clears dots from an earlier bind so the child count equals count; a count of zero leaves
        // the indicator empty, and select then paints nothing.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(6, 0, 6, 0);
            addView(dot);
        }
        // Paints the initial state, since onPageSelected fires only on later page changes; a
        // current item at or beyond count leaves every dot unselected.
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Example: with 3 dots and position 1, dots 0 and 2 get unSelectedTab and dot 1 gets
     * selectedTab.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? selectedTab : unSelectedTab);
        }
    }
}
