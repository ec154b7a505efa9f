/*
 * Gift tab for type key 4, loaded through GetGifListVm as a MyPackBean. Since isRemoteLoad is
 * true, setup calls loadData, which registers this tab with its parent and requests the data. A
 * non-empty getData() list is then saved in GiftManager and paged.
 */
package com.quararen.gift.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenrinor.vmannotation.vm;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.been.MyPackBean;
import com.quararen.gift.GetGifListVm;
import com.quararen.gift.GiftManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PackGiftFragment extends BaseChildFragment {

    public static PackGiftFragment newInstance() {
        PackGiftFragment fragment = new PackGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @vm
    GetGifListVm viewModel;

    @Override
    protected void loadData() {
        // The cast requires the parent to be a GiftFragment. The tab registers as the one whose
        // counts a pack send lowers.
        if (getParentFragment() != null) {
            ((GiftFragment)getParentFragment()).setChildFragment(this);
        }
        requestPackGifts();
    }

    private void requestPackGifts() {
        // The callback is tied to this fragment's Lifecycle. buildPages clears the old pages, so a
        // repeat request replaces the grid.
        viewModel.loadPackGifts(new LifeCircleCallBack<MyPackBean>(getLifecycle(), new Function1<MyPackBean, Unit>() {
            @Override
            public Unit invoke(MyPackBean myPackBean) {
                 if (myPackBean.getData().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    // Saved before getPageCount(4) and buildPages read type 4 back from
                    // GiftManager.
                    GiftManager.getInstance().saveGiftList2(4, myPackBean.getData());
                    int pageCount = GiftManager.getInstance().getPageCount(4);
                    buildPages(4, pageCount);
                } else {
                    // Only the empty image changes here. Unlike the guard and noble tabs, the
                    // pager's visibility is left as it was.
                    emptyView.setVisibility(View.VISIBLE);
                }
                return null;
            }
        }));
    }

    @Override
    protected boolean isRemoteLoad() {
        return true;
    }

    @Override
    protected int getGiftType() {
        return 4;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }
}
