/*
 * Gift tab for type key 7, fetched through GetGifListVm. Setup calls loadData because isRemoteLoad
 * is true. The result is then saved in GiftManager and paged, or the empty image is left showing.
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

public class NobleGiftFragment extends BaseChildFragment {

    public static NobleGiftFragment newInstance() {
        NobleGiftFragment fragment = new NobleGiftFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @vm
    GetGifListVm viewModel;

    @Override
    protected void loadData() {
        requestNobleGifts();
    }

    @Override
    protected boolean isRemoteLoad() {
        return true;
    }

    @Override
    protected int getGiftType() {
        return 7;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        // True, so updateEmptyView, which runs right after the request is issued, shows the empty
        // image until a non-empty result hides it.
        return true;
    }


    private void requestNobleGifts() {
        viewModel.loadNobleGifts(new LifeCircleCallBack<List<GiftItemBean>>(getLifecycle(), new Function1<List<GiftItemBean>, Unit>() {
            @Override
            public Unit invoke(List<GiftItemBean> giftItemBeans) {
                if (giftItemBeans.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    // Saved first so that getPageCount(7) and the page reads in buildPages see the
                    // new list.
                    GiftManager.getInstance().saveGiftList2(7, giftItemBeans);
                    int pageCount = GiftManager.getInstance().getPageCount(7);
                    buildPages(7, pageCount);
                } else {
                    // A result with no gifts hides the pager, so pages from an earlier result are
                    // not left on screen.
                    emptyView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }
                return null;
            }
        }));
    }
}
