/*
 * Gift tab for type key 3 whose gifts arrive through GetGifListVm. Because isRemoteLoad is true,
 * setup calls loadData, which registers this tab with the parent GiftFragment and requests the
 * guard list. The callback then either saves the list in GiftManager and builds the pages, or
 * shows the empty image instead.
 */
package com.quararen.gift.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenrinor.vmannotation.vm;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.been.GiftItemBean;
import com.quararen.gift.GetGifListVm;
import com.quararen.gift.GiftManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GuardGiftFragment extends BaseChildFragment {

    public static GuardGiftFragment newInstance() {
        GuardGiftFragment fragment = new GuardGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @vm
    GetGifListVm viewModel;

    @Override
    protected void loadData() {
        if (getParentFragment() != null) {
            ((GiftFragment) getParentFragment()).setGuardFragment(this);
        }
        requestGuardGifts();
    }

    public void requestGuardGifts() {
        // Each call rebuilds the pages, since buildPages clears pageViews first. The callback is
        // wrapped with this fragment's Lifecycle.
        viewModel.loadGuardGifts(new LifeCircleCallBack<List<GiftItemBean>>(getLifecycle(), new Function1<List<GiftItemBean>, Unit>() {
            @Override
            public Unit invoke(List<GiftItemBean> giftItemBeans) {
                if (giftItemBeans.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    // The list is saved before getPageCount(3) and buildPages read type 3 back
                    // from GiftManager.
                    GiftManager.getInstance().saveGiftList2(3, giftItemBeans);
                    int pageCount = GiftManager.getInstance().getPageCount(3);
                    buildPages(3, pageCount);
                } else {
                    // An empty result hides the pager too, so pages from an earlier result are not
                    // left on screen.
                    emptyView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }
                return null;
            }
        }));
    }


    @Override
    protected int getGiftType() {
        return 3;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    protected boolean isRemoteLoad() {
        return true;
    }


}
