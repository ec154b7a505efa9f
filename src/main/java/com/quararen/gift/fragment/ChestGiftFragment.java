/*
 * Gift tab for type key 12, whose pages are built from GiftManager data during setup because
 * isRemoteLoad stays false. Its empty image stays hidden.
 */
package com.quararen.gift.fragment;

import android.os.Bundle;

public class ChestGiftFragment extends BaseChildFragment {

    public static ChestGiftFragment newInstance() {
        ChestGiftFragment fragment = new ChestGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getGiftType() {
        return 12;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

}
