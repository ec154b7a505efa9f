/*
 * Reads its type, sets the score label, and asks TabViewModel for the list with
 * getVoiceRankList(0, type, mTag). The observer writes the first three rows into the top TextViews
 * and passes the rest to the adapter.
 */
package com.calrovel.live.outroom.rank

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.galmeto.base.BaseFragment
import com.quararen.base.been.room.RankingListModel

/**
 * One page of the voice rankings (/voice/chat/rank): type 1 the charm list (what hosts received),
 * 2 the contribution list (what users sent); mTag is the list's tag, 1 by default.
 */
class AudioRankDetailFragment : BaseFragment<TabViewModel>() {

    companion object {
        fun newInstance(type: Int): AudioRankDetailFragment {
            val fragment = AudioRankDetailFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    /**
     * Read only in setViewData, so changing it later does not fetch the list again by itself.
     */
    var mTag = 1
    private val adapter by lazy { VoiceRankListAdapter(1, Typeface.DEFAULT) }

    override fun requestLayoutId(): Int = R.layout.fragment_ranking_list

    override fun setViewData(savedInstanceState: Bundle?) {
        // Falls back to 1 only when there are no arguments at all. A Bundle without "type" gives
        // 0, and 0 then takes the recharge label below.
        val type = arguments?.getInt("type") ?: 1
        // Type 1 gets the consume label; any other value gets the recharge label.
        adapter.setScoreStr(getString(if (type == 1) R.string.rank_score_consume else R.string.rank_score_recharge))
        val list = rootView.findViewById<RecyclerView>(R.id.rvRank)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        viewModel.getVoiceRankList(0, type, mTag)
    }

    override fun observeLiveData() {
        // The observer is tied to the view's lifecycle, so it stops before rootView goes away.
        viewModel.voiceRankList.observe(viewLifecycleOwner, Observer {
            // A null data or list is treated as an empty ranking.
            val rows = it.data?.list ?: emptyList<RankingListModel>()
            val tops = intArrayOf(R.id.tvRankTop1, R.id.tvRankTop2, R.id.tvRankTop3)
            // With 2 rows, slots 1 and 2 read "1\nname\namount" and "2\nname\namount", slot 3 is
            // cleared, and the list stays empty.
            for (i in tops.indices) {
                rootView.findViewById<TextView>(tops[i]).text =
                    if (i < rows.size) "${i + 1}\n${rows[i].nickname}\n${rows[i].amount}" else ""
            }
            // With 5 rows, rows 4 and 5 go to the list as a subList view of rows. With 3 or fewer
            // rows, a new empty list is passed.
            adapter.setNewData(if (rows.size > 3) rows.subList(3, rows.size) else ArrayList())
        })
    }
}
