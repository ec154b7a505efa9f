package com.calrovel.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages of the room's side pager (an empty cover and the live room). Unlike MyFragmentPagerAdapter
 * every page stays resumed, so the room keeps playing and listening while the cover is on screen.
 */
public class NewMyFragmentPagerAdapter extends MyFragmentPagerAdapter {

    public NewMyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
