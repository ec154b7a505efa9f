package com.quararen.base

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.refresh.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A paged pull-to-refresh list: the subclass gives layout manager, adapter, fetcher (called with the
 * page, 1 on start and on refresh, the next one on load-more) and empty view; the loaded rows come
 * back through getSmartRecycler().setData.
 */
abstract class RecyclerFragment<T> : BaseFragment() {
    private lateinit var smartRecycler: SmartRecycler

    override fun getLayoutId() = R.layout.base_fragment_common_recycler

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    abstract fun getListAdapter(): BaseQuickAdapter<T, *>

    abstract fun getFetcher(): (Int) -> Unit

    open fun createEmptyView(): IEmptyView? = null

    fun getSmartRecycler() = smartRecycler

    override fun initViewData() {
        val view = requireView()
        smartRecycler = SmartRecycler(view.findViewById(R.id.common_rv), view.findViewById(R.id.common_refresh),
            view.findViewById(R.id.common_empty), createEmptyView())
        smartRecycler.start()
    }

    inner class SmartRecycler(val recyclerView: RecyclerView, val smartRefreshLayout: SmartRefreshLayout,
                              private val emptyBox: FrameLayout, private val emptyView: IEmptyView?) {
        private var page = 1

        fun start() {
            recyclerView.layoutManager = createLayoutManager()
            recyclerView.adapter = getListAdapter()
            emptyBox.visibility = View.GONE
            emptyView?.let { emptyBox.addView(it.getView()) }
            smartRefreshLayout.setOnRefreshListener {
                page = 1
                getFetcher()(page)
            }
            smartRefreshLayout.setOnLoadMoreListener { getFetcher()(++page) }
            getFetcher()(page)
        }

        /** Rows of a load: refresh replaces the list, else they are appended; noMore stops load-more. No rows at all shows the empty view. */
        fun setData(data: List<T>?, refresh: Boolean, noMore: Boolean) {
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            smartRefreshLayout.setEnableLoadMore(!noMore)
            if (refresh) getListAdapter().setNewData(data) else if (data != null) getListAdapter().addData(data)
            val empty = getListAdapter().data.isEmpty()
            emptyBox.visibility = if (empty) View.VISIBLE else View.GONE
            if (empty) emptyView?.showEmpty()
        }
    }
}
