// Stand-in for XRecyclerView (com.jcodecraeer, not served): a RecyclerView that wraps its adapter
// with a refresh row first (no height: there is no pull gesture here), then the added header
// views, the items, and a "loading" footer while load-more is on. Adapter positions therefore
// count the refresh row and the headers. Scrolling to the last row starts a load-more until
// loadMoreComplete().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER = 10002;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> mHeaderViews = new ArrayList<>();
    private final View mRefreshHeader;
    private final TextView mFootView;
    private LoadingListener mLoadingListener;
    /**
     * Stored but read nowhere, so no refresh ever starts and onRefresh is never called; in the
     * library this flag switches the pull-to-refresh gesture on or off.
     */
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private WrapAdapter mWrapAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new View(context);
        mRefreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFootView = new TextView(context);
        mFootView.setText("正在加载...");
        mFootView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, pad, 0, pad);
        mFootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setVisibility(GONE);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) mFootView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** Ends a refresh; there is no refresh row to hide here. */
    public void refreshComplete() {
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mWrapAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled) return;
        LayoutManager manager = getLayoutManager();
        // Only LinearLayoutManager and its subclass GridLayoutManager get past this check, so a
        // StaggeredGridLayoutManager never loads more here, unlike the library, which also reads
        // the last visible positions of a staggered grid.
        if (!(manager instanceof LinearLayoutManager) || mWrapAdapter == null) return;
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= mWrapAdapter.getItemCount() - 1 && mWrapAdapter.getItemCount() > mHeaderViews.size() + 2) {
            isLoadingData = true;
            mFootView.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        return view;
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int footerCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return 1 + mHeaderViews.size() + adapter.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position <= mHeaderViews.size()) return TYPE_HEADER + position - 1;
            int index = position - 1 - mHeaderViews.size();
            if (index < adapter.getItemCount()) return adapter.getItemViewType(index);
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) view = mRefreshHeader;
            else if (viewType == TYPE_FOOTER) view = mFootView;
            else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) view = mHeaderViews.get(viewType - TYPE_HEADER);
            else return adapter.onCreateViewHolder(parent, viewType);
            return new ViewHolder(detach(view)) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int index = position - 1 - mHeaderViews.size();
            if (position > mHeaderViews.size() && index < adapter.getItemCount()) adapter.onBindViewHolder(holder, index);
        }
    }
}
