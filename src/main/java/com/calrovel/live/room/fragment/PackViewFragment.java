package com.calrovel.live.room.fragment;

import com.galmeto.base.bean.GiftModel;

import java.util.List;

/** The backpack page of the gift panel: the props held, each with its count. */
public class PackViewFragment extends GiftViewFragment {

    public static PackViewFragment newInstance(List<GiftModel> gifts) {
        PackViewFragment fragment = new PackViewFragment();
        fragment.gifts = gifts;
        return fragment;
    }

    @Override
    protected String label(GiftModel gift) {
        return "x" + gift.getNum();
    }

    /** The backpack changed (the list is App's, refilled in place). */
    public void updateGiftList(List<GiftModel> gifts) {
        this.gifts = gifts;
        refresh();
    }
}
