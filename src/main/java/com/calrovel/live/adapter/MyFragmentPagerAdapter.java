/*
 * Serves fragments by index from a list the caller owns. The public constructor fixes the
 * resume-only-current behaviour, and the protected one lets subclasses pass another behaviour
 * flag.
 */
package com.calrovel.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each; only the page on screen is resumed.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        this(fm, fragments, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    protected MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, int behavior) {
        super(fm, behavior);
        // The list is held as given. FragmentPagerAdapter reuses fragments it has already added to
        // the manager, so getItem is only asked for pages not yet created.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
