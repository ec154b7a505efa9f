/*
 * Shows one ranking page picked by the "type" argument. setViewData sets the adapter's score label
 * from that type, attaches the list and asks the view model for that ranking. observeLiveData
 * splits each reply: rows 0 to 2 fill the three top slots, and rows from index 3 on go to the
 * adapter.
 */
package com.calrovel.live.outroom.rank

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.galmeto.base.BaseFragment
import com.galmeto.base.viewmodel.FollowAndFansViewModel
import com.quararen.base.been.room.RankingListModel

/**
 * One page of the rankings: "consume" ranks anchors by what they received, "recharge" users by
 * what they sent. The first three stand on top; the rest are rows ranked from 4.
 */
class RankingListFragment : BaseFragment<FollowAndFansViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(type: String): RankingListFragment {
            val fragment = RankingListFragment()
            // The type travels in the arguments, so it survives the fragment being re-created;
            // setViewData reads it back under the same "type" key.
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }

    private val adapter by lazy { RankListAdapter(1, Typeface.DEFAULT) }

    override fun requestLayoutId(): Int = R.layout.fragment_ranking_list

    override fun setViewData(savedInstanceState: Bundle?) {
        // No arguments or no "type" key gives the "consume" ranking.
        val type = arguments?.getString("type") ?: "consume"
        adapter.setScoreStr(getString(if (type == "consume") R.string.rank_score_consume else R.string.rank_score_recharge))
        val list = rootView.findViewById<RecyclerView>(R.id.rvRank)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        viewModel.getRankList(type)
    }

    override fun observeLiveData() {
        viewModel.rankList.observe(viewLifecycleOwner, Observer {
            val rows = it.data ?: emptyList<RankingListModel>()
            val tops = intArrayOf(R.id.tvRankTop1, R.id.tvRankTop2, R.id.tvRankTop3)
            // Slots with no row are blanked, so an old reply's names don't linger; with 2 rows,
            // top 1 and 2 are filled and top 3 shows "".
            for (i in tops.indices) {
                rootView.findViewById<TextView>(tops[i]).text =
                    if (i < rows.size) "${i + 1}\n${rows[i].nickname}\n${rows[i].amount}" else ""
            }
            // With 10 rows the list gets subList(3, 10), 7 rows; 3 rows or fewer leave it empty.
            adapter.setNewData(if (rows.size > 3) rows.subList(3, rows.size) else ArrayList())
        })
    }
}
