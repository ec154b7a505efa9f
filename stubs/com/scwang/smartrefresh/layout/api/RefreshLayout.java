// Stand-in for SmartRefreshLayout 1.x (not served): the layout as the listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends the load-more after this many milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
