/*
 * Base for each gift tab: it turns GiftManager's paged gift data into a ViewPager of four-column
 * RecyclerView grids, one grid per page, with a dot indicator. initViewData looks up the views and
 * then takes one of two paths. It either builds the pages at once, or, when isRemoteLoad is true,
 * calls loadData so a subclass can fetch gifts and call buildPages from its result. pageViews and
 * currentPosition let click refreshes and decreaseGiftCount reach the page on screen or the
 * others.
 */
package com.quararen.gift.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quararen.base.BaseFragment;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.weigdt.GridSpacingItemDecoration;
import com.quararen.gift.GiftManager;
import com.quararen.gift.R;
import com.quararen.gift.adapter.GiftAdapter;
import com.quararen.gift.adapter.ViewPagerAdapter;
import com.quararen.gift.listener.OnGiftItemClickListener;
import com.quararen.gift.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseChildFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected ViewPagerIndicator indicator;
    /**
     * Overwritten for every page built, so after buildPages these hold the last page's list and
     * adapter.
     */
    protected GiftAdapter adapter;
    protected List<GiftItemBean> giftList;
    protected ImageView emptyView;
    /**
     * Filled by buildPages in page order, so index i is ViewPager page i.
     */
    protected List<RecyclerView> pageViews = new ArrayList<RecyclerView>();
    /**
     * Kept in step by the page-change listener. It starts at 0, the pager's first page.
     */
    protected int currentPosition;
    private OnGiftSelectedChange selectedChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.gift_fragment_child_pack;
    }

    @Override
    public void observeLiveData() {

    }

    protected boolean shouldShowEmptyView() {
        return false;
    }

    void updateEmptyView() {
        if (shouldShowEmptyView()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Local types build their pages right away, while remote ones leave building to the result of
     * their own loadData request.
     */
    private void initGiftPages() {
        if (!isRemoteLoad()) {
            int giftType = getGiftType();
            int pageCount = getPageCount();
            buildPages(giftType, pageCount);
        } else {
            loadData();
        }
    }

    protected void loadData() {

    }

    /**
     * 是否是远程加载
     */
    protected boolean isRemoteLoad() {
        return false;
    }

    protected int getGiftType() {
        return 0;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        GiftManager.getInstance().resetGiftList2(getGiftType());
    }

    protected int getPageCount() {
        return GiftManager.getInstance().getPageCount(getGiftType());
    }

    @Override
    public void initViewData() {
        // The views are found before the pages are built because buildPages and updateEmptyView
        // use all three.
        viewPager = getView().findViewById(R.id.vp_gift);
        indicator = getView().findViewById(R.id.vpi_gift);
        emptyView = getView().findViewById(R.id.iv_pack_empty);
        initGiftPages();
        updateEmptyView();
        refreshData();
    }

    public void setSelectedChangeListener(OnGiftSelectedChange selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    protected void buildPages(int giftType, int pageCount) {
        // Clearing first lets a later call, such as a remote result, replace the pages instead of
        // appending to them.
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            giftList = new ArrayList<>(GiftManager.getInstance().getGiftPage(giftType, i));

            RecyclerView page = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.gift_fragment_gift_child, viewPager, false);
            adapter = new GiftAdapter(getContext(), giftList, giftType);
            page.addItemDecoration(new GridSpacingItemDecoration(4, 3, false));
            page.setLayoutManager(new GridLayoutManager(getContext(), 4));
            page.setNestedScrollingEnabled(false);
            page.setAdapter(adapter);
            adapter.setOnGiftItemClickListener(new OnGiftItemClickListener() {
                @Override
                public void onGiftItemClick(GiftItemBean bean) {
                    // The chosen gift goes out on the default EventBus, is stored as this type's
                    // selection, and then the optional listener hears of it.
                    EventBus.getDefault().post(bean);
                    GiftManager.getInstance().setSelectedGift2(giftType, bean);
                    if (selectedChangeListener != null) {
                        selectedChangeListener.onGiftSelected();
                    }
                }

                @Override
                public void onRefresh() {
                    // Rebinds every page except the one at currentPosition. With three pages and
                    // page 1 on screen, pages 0 and 2 are notified.
                    for (int i = 0; i < pageViews.size(); i++) {
                        if (currentPosition != i) {
                            pageViews.get(i).getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
            pageViews.add(page);
        }
        // This tests getGiftType(), not the giftType argument. Only type 2 swaps in the dark and
        // grey dots, and other types keep the indicator's own.
        if (getGiftType() == 2) {
            indicator.setSelectedTab(R.drawable.gift_yuandian_hei);
            indicator.setUnSelectedTab(R.drawable.gift_yuandian_hui);
        }

        indicator.bindViewPager(viewPager, pageCount);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Lowers a gift's count only on the page now on screen, matching by id. With 5 in stock,
     * sending 2 leaves 3, while sending 5 reaches 0 and drops the item. A count above the stock
     * leaves a negative number on the item.
     */
    public void decreaseGiftCount(int giftId, int count, int type) {
        GiftAdapter adapter = (GiftAdapter) pageViews.get(currentPosition).getAdapter();
        for (GiftItemBean b:adapter.getGiftList()) {
            if (giftId == b.getId()) {
                int num = b.getNumber() - count;
                if (num == 0) {
                    adapter.getGiftList().remove(b);
                } else {
                    b.setNumber(num);
                }
                // Stopping right after a removal keeps the for-each loop from stepping on through
                // the list it just changed.
                break;
            }
        }
        //礼物标签需要刷新礼物的数量
        adapter.notifyDataSetChanged();
    }

    /**
     * Registered through setSelectedChangeListener and called after each item click, once the
     * selection is stored.
     */
    public interface OnGiftSelectedChange {

        void onGiftSelected();
    }
}
