/*
 * Gift tab for type key 2, which buildPages styles with dark and grey indicator dots. loadData
 * asks GiftManager to reset the type 2 list. initPrivatePages offers another way to fill the pager
 * from the same GiftManager pages, using wider grid spacing and a click handler that only records
 * the selection.
 */
package com.quararen.gift.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.GiftItemBean;
import com.quararen.base.weigdt.GridSpacingItemDecoration;
import com.quararen.gift.GiftManager;
import com.quararen.gift.R;
import com.quararen.gift.adapter.GiftAdapter;
import com.quararen.gift.adapter.ViewPagerAdapter;
import com.quararen.gift.listener.OnGiftItemClickListener;

import java.util.ArrayList;

public class CommonPrivateGiftFragment extends BaseChildFragment {

    public static CommonPrivateGiftFragment newInstance() {
        CommonPrivateGiftFragment fragment = new CommonPrivateGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        GiftManager.getInstance().resetGiftList2(2);
    }

    @Override
    protected int getGiftType() {
        return 2;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    /**
     * Like buildPages, this clears pageViews first, so calling it again replaces the pages rather
     * than adding to them.
     */
    void initPrivatePages() {
        int pageCount =  getPageCount();
        int giftType = getGiftType();
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            giftList = new ArrayList<>(GiftManager.getInstance().getGiftPage(giftType, i));

            RecyclerView page = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.gift_fragment_gift_child, viewPager, false);
            adapter = new GiftAdapter(getContext(), giftList, giftType);
            adapter.setGiftType(giftType);
            page.addItemDecoration(new GridSpacingItemDecoration(4, 20, false));
            page.setLayoutManager(new GridLayoutManager(getContext(), 4));
            page.setAdapter(adapter);
            adapter.setOnGiftItemClickListener(new OnGiftItemClickListener() {
                @Override
                public void onGiftItemClick(GiftItemBean bean) {
                    // Unlike buildPages, a click here neither posts on EventBus nor calls the
                    // selection listener. It only records the gift in GiftManager.
                    GiftManager.getInstance().setSelectedGift2(giftType, bean);
                }

                @Override
                public void onRefresh() {
                    // Same rule as buildPages: each page but the one at currentPosition is
                    // rebound. With pages 0–3 and page 2 current, that means pages 0, 1 and 3.
                    for (int i = 0; i < pageViews.size(); i++) {
                        if (currentPosition != i) {
                            pageViews.get(i).getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
            pageViews.add(page);
        }


        // The dot drawables are set on every build here, not only when the type is 2.
        indicator.setSelectedTab(R.drawable.gift_yuandian_hei);
        indicator.setUnSelectedTab(R.drawable.gift_yuandian_hui);
        indicator.bindViewPager(viewPager, pageCount);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));

    }

    @Override
    public void observeLiveData() {

    }
}
