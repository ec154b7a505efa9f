/*
 * Shows a bottom-anchored winning-streak leaderboard dialog with three tabs. The view model is
 * created and its rank LiveData observed in createViewModelAndObserveLiveData, and that must run
 * before init, because init calls the view model. In init, each tab click stores a game type,
 * requests that ranking and marks the tab selected. When a ranking arrives, the observer replaces
 * the adapter's list, toggles the empty label and fills in the user's own rank and streak count.
 * The adapter reads gameType while binding rows to decide whether the score column appears.
 */
package com.galmeto.base.dialog

import android.graphics.Typeface
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.im.ImManager
import com.galmeto.base.R
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.numberFormat
import com.galmeto.base.viewmodel.DialogViewModel
import kotlinx.android.synthetic.main.dialog_winning_streak_rank.*

class WinningStreakRankDialog : BaseDialogFragment() {
    // Selected tab: 1 today, 2 yesterday, 3 record
    var gameType = 2
    lateinit var viewModel: DialogViewModel
    // Assigned in init, but the observer uses it, so the LiveData must not deliver a ranking
    // before init has run.
    lateinit var adapter: RankAdapter
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The factory gets the dialog's arguments, so the view model is built with whatever the
        // caller passed in.
        viewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ImManager.app, arguments)
        ).get(
            DialogViewModel::class.java
        )
        viewModel.beeRankLiveData.observe(this, object : Observer<CommonParseModel<BeeRankModel>> {
            override fun onChanged(listData: CommonParseModel<BeeRankModel>) {
                // An empty list still goes to setNewData below, so rows from the previous tab are
                // cleared while the empty label is shown.
                if (listData.data.rank.size > 0) {
                    tvNoData.visibility = View.GONE
                } else {
                    tvNoData.visibility = View.VISIBLE
                }
                adapter.setNewData(listData.data.rank)
                // The two labels put the user's own rank number and streak count after fixed
                // prefixes.
                tvMineRank.text = "我的排名 ${listData.data.info.rank_num}"
                tvMineTime.text = "连胜次数 ${listData.data.info.win_num}"
            }

        })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_winning_streak_rank
    }

    override fun init() {
        // The font is loaded from the assets on each init and is applied only to the numeric rank
        // text of each row.
        val typeface = Typeface.createFromAsset(context?.assets, "DIN-BoldItalic.otf")
        srTabLayout.setEnableRefresh(false)
        srTabLayout.setEnableLoadMore(false)

        adapter = RankAdapter(typeface)
        winningRecycler.layoutManager = LinearLayoutManager(context)
        winningRecycler.adapter = adapter
        // The first request uses the default gameType 2, so the yesterday tab is selected to match
        // it.
        viewModel.beeGameRank(gameType)
        clickTab(iBtnYesterday)
        iBtnYesterday.setOnClickListener {
            // gameType is set before the request so that rows bound for the new data use the new
            // type when showing the score column.
            gameType = 2
            viewModel.beeGameRank(gameType)
            clickTab(iBtnYesterday)
        }
        iBtnToday.setOnClickListener {
            gameType = 1
            viewModel.beeGameRank(gameType)
            clickTab(iBtnToday)
        }
        iBtnRecord.setOnClickListener {
            gameType = 3
            viewModel.beeGameRank(gameType)
            clickTab(iBtnRecord)
        }
        ivClose.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class RankAdapter(val typeface: Typeface) :
        BaseQuickAdapter<BeeRankModel.RankBean, BaseViewHolder>(
            R.layout.item_dialog_winning_rank,
            arrayListOf()
        ) {

        override fun convert(helper: BaseViewHolder, item: BeeRankModel.RankBean) {
            // In this adapter, the second argument of setGone is true to show a view. Positions 0
            // to 2 show a medal background image and hide the number. Later rows show the position
            // plus one, so position 3 shows "4".
            when (helper.adapterPosition) {
                0 -> {
                    helper.setBackgroundRes(
                        R.id.ivRankNum,
                        com.galmeto.base.R.drawable.sport_grade1_img_n
                    )
                    helper.setGone(R.id.ivRankNum, true)
                    helper.setGone(R.id.tvRankNum, false)
                }
                1 -> {
                    helper.setBackgroundRes(
                        R.id.ivRankNum,
                        com.galmeto.base.R.drawable.sport_grade2_img_n
                    )
                    helper.setGone(R.id.ivRankNum, true)
                    helper.setGone(R.id.tvRankNum, false)
                }
                2 -> {
                    helper.setBackgroundRes(
                        R.id.ivRankNum,
                        com.galmeto.base.R.drawable.sport_grade3_img_n
                    )
                    helper.setGone(R.id.ivRankNum, true)
                    helper.setGone(R.id.tvRankNum, false)
                }
                else -> {
                    helper.setText(R.id.tvRankNum, (helper.adapterPosition + 1).toString())
                    helper.setGone(R.id.tvRankNum, true)
                    helper.setGone(R.id.ivRankNum, false)
                }
            }
            // The score column is shown only for game type 2 and hidden for types 1 and 3.
            if (gameType == 2) {
                helper.setGone(R.id.tvRankScore, true)
            } else {
                helper.setGone(R.id.tvRankScore, false)
            }
            helper.setTypeface(R.id.tvRankNum, typeface)
            GlideHelper.loadCircle(helper.getView(R.id.ivRankAvatar), item.avatar)
            helper.setText(R.id.tvRankID, "ID:${item.uid}")
            helper.setText(R.id.tvRankName, item.nickname)
            helper.setText(R.id.tvRankScore, numberFormat(item.pollen))
            helper.setText(R.id.tvRankTime, item.win_num.toString())
        }
    }

    // Clears all three tabs before selecting the given one, so only one tab shows as selected.
    private fun clickTab(tab: View) {
        iBtnYesterday.isSelected = false
        iBtnToday.isSelected = false
        iBtnRecord.isSelected = false
        tab.isSelected = true
    }


}
