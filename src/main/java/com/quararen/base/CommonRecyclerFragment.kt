/*
 * Builds the list in initViewData: the adapter and layout manager are installed, the empty view
 * goes into its container, and swipe refresh calls the fetcher with page 1. The first load starts
 * at once. Results come back through getSmartRefreshCall, which stops the spinner, replaces the
 * rows and shows the empty container only for an empty list.
 */
package com.quararen.base

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.base_mvvm.mvvm.SmartRefreshCall
import com.quararen.refresh.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A pull-to-refresh list: the subclass gives adapter, layout manager, fetcher (called with page 1)
 * and empty view; loaded rows come back through getSmartRefreshCall().
 */
abstract class CommonRecyclerFragment<T> : BaseFragment() {
    private var emptyView: IEmptyView? = null
    /**
     * Set in initViewData; calling showLoading before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var refresh: SmartRefreshLayout

    override fun getLayoutId() = R.layout.base_fragment_common_recycler

    /**
     * Called at setup and again on every result, so it must return the same adapter each time or
     * rows land in one that is not attached.
     */
    abstract fun getAdapter(): BaseQuickAdapter<T, *>

    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    abstract fun getFetcher(): (Int) -> Unit

    abstract fun createEmptyView(): IEmptyView

    open fun isSwipeEnabled() = true

    /** -1: the first load has started. */
    open fun onLoadStateChanged(state: Int) {}

    fun getContainerView(): IEmptyView? = emptyView

    fun showLoading(show: Boolean) {
        // autoRefresh also fires the refresh listener, which fetches page 1 again.
        if (show) refresh.autoRefresh() else refresh.finishRefresh()
    }

    override fun initViewData() {
        val list = requireView().findViewById<RecyclerView>(R.id.common_rv)
        list.layoutManager = getLayoutManager()
        list.adapter = getAdapter()
        emptyView = createEmptyView()
        requireView().findViewById<FrameLayout>(R.id.common_empty).addView(emptyView!!.getView())
        refresh = requireView().findViewById(R.id.common_refresh)
        refresh.setEnableRefresh(isSwipeEnabled())
        refresh.setOnRefreshListener { getFetcher()(1) }
        onLoadStateChanged(-1)
        getFetcher()(1)
    }

    fun getSmartRefreshCall() = object : SmartRefreshCall<T> {
        override fun onSuccess(list: List<T>) {
            // A result arriving after the view is gone is dropped, since requireView would throw.
            if (view == null) return
            refresh.finishRefresh()
            getAdapter().setNewData(list)
            requireView().findViewById<View>(R.id.common_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            if (list.isEmpty()) emptyView?.showEmpty()
        }
    }
}
