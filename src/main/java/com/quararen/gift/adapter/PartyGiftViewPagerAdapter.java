package com.quararen.gift.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quararen.gift.fragment.ChestGiftFragment;
import com.quararen.gift.fragment.CommonGiftFragment;
import com.quararen.gift.fragment.PackGiftFragment;

/**
 * Pager for the party gift panel. Every page title is empty, and each getItem call builds a new
 * fragment.
 */
public class PartyGiftViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    public PartyGiftViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to common, chest and pack. Any other position, including 3,
        // gets a new CommonGiftFragment.
        if (position == 1) {
            return ChestGiftFragment.newInstance();
        } else if (position == 0) {
            return CommonGiftFragment.newInstance();
        } else if (position == 2) {
            return PackGiftFragment.newInstance();
        }

        return CommonGiftFragment.newInstance();
    }

    @Override
    public int getCount() {
        // Reports four pages, so position 3 is served by the fallback in getItem.
        return 4;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
