/*
 * Supplies the six pages of a second ViewPager gift panel and creates a fresh fragment whenever
 * the pager asks for a page. Compared with the three-page adapter, it adds luck, guard and noble
 * pages. Its titles are empty too.
 */
package com.quararen.gift.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quararen.gift.fragment.ChestGiftFragment;
import com.quararen.gift.fragment.CommonGiftFragment;
import com.quararen.gift.fragment.GuardGiftFragment;
import com.quararen.gift.fragment.LuckGiftFragment;
import com.quararen.gift.fragment.NobleGiftFragment;
import com.quararen.gift.fragment.PackGiftFragment;

public class RadioGiftViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    public RadioGiftViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Page order is 0 luck, 1 common, 2 guard, 3 chest, 4 noble, 5 pack, so reordering these
        // branches moves the tabs.
        if (position == 0) {
            return LuckGiftFragment.newInstance();
        } else if (position == 1) {
            return CommonGiftFragment.newInstance();
        } else if (position == 2) {
            return GuardGiftFragment.newInstance();
        } else if (position == 3) {
            return ChestGiftFragment.newInstance();
        } else if (position == 4) {
            return NobleGiftFragment.newInstance();
        } else if (position == 5) {
            return PackGiftFragment.newInstance();
        }

        return CommonGiftFragment.newInstance();
    }

    @Override
    public int getCount() {
        // Must equal the number of mapped positions, 0 to 5, because a larger count would fill the
        // extra pages with the common fallback below.
        return 6;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
