/*
 * Gift tab for type key 11, paged straight from GiftManager data when its view is set up. Its
 * empty image is kept hidden.
 */
package com.quararen.gift.fragment;

import android.os.Bundle;

public class CommonGiftFragment extends BaseChildFragment {

    public static CommonGiftFragment newInstance() {
        CommonGiftFragment fragment = new CommonGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getGiftType() {
        return 11;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }
}
