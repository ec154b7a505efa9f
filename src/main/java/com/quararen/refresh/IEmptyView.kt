package com.quararen.refresh

import android.view.View

/** The placeholder a refreshable list shows while it loads or when it has no rows. */
interface IEmptyView {
    fun getView(): View

    fun showLoading()

    fun showEmpty()
}
