/*
 * A bottom sheet that loads the ranking from DialogViewModel in pages of pageSize.
 * BaseDialogFragment runs createViewModelAndObserveLiveData just before init, so the observer is
 * in place before init asks for page 1. Each pull-up raises page and asks for the next page. The
 * observer puts every reply into RankAdapter and decides whether more can load.
 */
package com.galmeto.base.dialog

import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.im.ImManager
import com.galmeto.base.R
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.DialogViewModel
import kotlinx.android.synthetic.main.dialog_no_single_dog_rank.*

/** The single-dog game's ranking (the game page's pairsRank), loaded a page at a time. */
class NoSingleDogRankDialog : BaseDialogFragment() {
    private val pageSize = 20
    // Starts at 1. Only the load-more listener changes it, and the observer reads it to choose
    // between replacing and appending rows.
    private var page = 1
    lateinit var viewModel: DialogViewModel
    private val adapter = RankAdapter()

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The view model is scoped to this dialog, and the factory gets the dialog's arguments.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(ImManager.app, arguments))
            .get(DialogViewModel::class.java)
        viewModel.dogRankLiveData.observe(this, Observer<CommonParseModel<DogRankModel>> { model ->
            // Page 1 replaces the rows, later pages add to them; a short page ends the loading.
            val rows = model.data.list
            if (page == 1) adapter.setNewData(rows) else adapter.addData(rows)
            srDogRank.finishLoadMore()
            // A full page of 20 rows keeps load-more on, so the next pull asks for the following
            // page; a page of 7 rows turns it off. If the last page is exactly full, the next
            // request brings 0 rows and turns it off then.
            srDogRank.setEnableLoadMore(rows.size >= pageSize)
            // Checked on the whole adapter, so an empty later page keeps earlier rows shown and
            // the notice hidden.
            tvNoData.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_no_single_dog_rank

    override fun init() {
        // With pull-to-refresh off, page only grows while the dialog lives.
        srDogRank.setEnableRefresh(false)
        srDogRank.setOnLoadMoreListener {
            page++
            viewModel.dogGameList(page, pageSize)
        }
        dogRankRecycler.layoutManager = LinearLayoutManager(context)
        dogRankRecycler.adapter = adapter
        ivClose.setOnClickListener { dismiss() }
        viewModel.dogGameList(page, pageSize)
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }

    inner class RankAdapter : BaseQuickAdapter<DogRankModel.RankBean, BaseViewHolder>(R.layout.item_dialog_winning_rank, arrayListOf()) {
        override fun convert(helper: BaseViewHolder, item: DogRankModel.RankBean) {
            // adapterPosition is 0-based, so the list order sets the ranks: row 0 shows 1.
            helper.setText(R.id.tvRankNum, (helper.adapterPosition + 1).toString())
            GlideHelper.loadCircle(helper.getView(R.id.ivRankAvatar), item.avatar)
            helper.setText(R.id.tvRankName, item.nickname)
            helper.setText(R.id.tvRankID, "ID:${item.uid}")
            helper.setText(R.id.tvRankTime, "配对${item.pairs}次")
        }
    }
}
