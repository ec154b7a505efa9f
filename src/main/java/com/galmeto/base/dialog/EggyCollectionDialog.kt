package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.fragment.EggyCollectionFragment

/**
 * The treasure-collection ranking of the eggy game, opened by the game page: a day and a week
 * tab, each an [EggyCollectionFragment] of its rank type (1 day, 2 week).
 */
class EggyCollectionDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_eggy_collection

    override fun init() {
        applyGravityStyle(GravityEnum.Bottom)
        val view = requireView()
        view.findViewById<View>(R.id.tvDay).setOnClickListener { showRank(it, 1) }
        view.findViewById<View>(R.id.tvWeek).setOnClickListener { showRank(it, 2) }
        showRank(view.findViewById(R.id.tvDay), 1)
    }

    private fun showRank(tab: View, type: Int) {
        requireView().findViewById<View>(R.id.tvDay).isSelected = false
        requireView().findViewById<View>(R.id.tvWeek).isSelected = false
        tab.isSelected = true
        childFragmentManager.beginTransaction()
            .replace(R.id.collectionContainer, EggyCollectionFragment.newInstance(type))
            .commit()
    }
}
