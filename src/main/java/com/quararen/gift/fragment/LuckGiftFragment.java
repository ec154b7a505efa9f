/*
 * Gift tab for type key 1, built locally from GiftManager data because isRemoteLoad stays false.
 */
package com.quararen.gift.fragment;

import android.os.Bundle;

import com.quararen.gift.GiftManager;

public class LuckGiftFragment extends BaseChildFragment {

    public static LuckGiftFragment newInstance() {
        LuckGiftFragment fragment = new LuckGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        GiftManager.getInstance().resetGiftList2(1);
    }

    @Override
    public void initViewData() {
        // super runs first so the pages exist before the parent GiftFragment is handed this tab.
        // The cast requires the parent to be a GiftFragment.
        super.initViewData();
        if (getParentFragment() != null) {
            ((GiftFragment)getParentFragment()).setLuckFragment(this);
        }
    }

    @Override
    protected int getGiftType() {
        return 1;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    public void observeLiveData() {

    }
}
