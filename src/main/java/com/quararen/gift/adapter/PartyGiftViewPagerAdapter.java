/*
 * Supplies the three pages of a ViewPager gift panel. FragmentPagerAdapter asks getCount for the
 * page total and calls getItem only when a page has no fragment yet, so each call builds a fresh
 * instance through that fragment's newInstance factory. Titles come back empty.
 */
package com.quararen.gift.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quararen.gift.fragment.ChestGiftFragment;
import com.quararen.gift.fragment.CommonGiftFragment;
import com.quararen.gift.fragment.PackGiftFragment;

public class PartyGiftViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    public PartyGiftViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to common, chest and pack.
        if (position == 1) {
            return ChestGiftFragment.newInstance();
        } else if (position == 0) {
            return CommonGiftFragment.newInstance();
        } else if (position == 2) {
            return PackGiftFragment.newInstance();
        }

        // Reached only for a position outside 0–2, and getCount keeps the pager from asking for
        // one.
        return CommonGiftFragment.newInstance();
    }

    @Override
    public int getCount() {
        // One page per title of the party panel: 普通, 宝箱, 背包.
        return 3;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
