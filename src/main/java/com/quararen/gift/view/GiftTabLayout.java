/*
 * setupWithViewPager replaces any earlier tabs with one TextView per title; tapping a tab moves
 * the pager to that index. select colours the current page's tab white and all others gray, and a
 * page-change listener repeats this on every switch.
 */
package com.quararen.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** The gift panel's tab titles over its ViewPager: a tap opens the page, the open page's title is bright. */
public class GiftTabLayout extends LinearLayout {

    public GiftTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager, List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 8, 24, 8);
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab);
        }
        // Colours the tabs for the page already open, since the listener only hears later changes.
        select(viewPager.getCurrentItem());
        // Each call adds one more listener to the pager; listeners from earlier calls still call
        // select on this view.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
