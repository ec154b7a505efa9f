/*
 * Shows a room host's charm ranking as a refreshable list, with a header for the host's own
 * figures. The rank period code comes from the fragment arguments and can later be changed by the
 * hour toggle. loadData asks rankVm for the current room host's rank. onSuccess then fills the
 * list, or shows an empty tip, and writes the header. Tapping a row either joins that user's room
 * or opens their profile, then closes the enclosing bottom dialog.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.BaseFragment
import com.quararen.base.been.RankBean
import com.quararen.base.been.RoomRadioCharmRank1Bean
import com.quararen.base.been.UserInfo
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.LoadHelper
import com.quararen.ut.TimeUtil
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quararen.living.R
import com.quararen.living.RankVm
import com.quararen.living.adapter.RoomRankAnchorCharmAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import kotlinx.android.synthetic.main.chatting_fragment_room_rank_anchor.*

/**
 * 排行榜-主播魅力榜
 */
class RoomRankAnchorCharmFragment : BaseFragment() {

    companion object {
        const val DEFAULT_RANK_COUNT = 8
        /**
         * These codes are sent unchanged to getAnchorRank as the period. Only the hour code, 0,
         * shows the hour row.
         */
        const val DATE_TYPE_REAL_TIME = 1
        const val DATE_TYPE_DAY = 3
        const val DATE_TYPE_WEEK = 2
        const val DATE_TYPE_HOUR = 0

        /**
         * The code is stored under the "dateType" key, which initViewData reads back with
         * requireArguments, so the fragment must be created through this method.
         */
        fun newInstance(dateType: Int): RoomRankAnchorCharmFragment {
            val args = Bundle()
            args.putInt("dateType", dateType)
            val fragment = RoomRankAnchorCharmFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var dateType: Int = 0

    private var loadHelper: LoadHelper? = null
    @vm
    lateinit var rankVm: RankVm
    private lateinit var rankAdapter: RoomRankAnchorCharmAdapter
    private var rankList: ArrayList<RankBean> = ArrayList()

    override fun initViewData() {
        // A missing key reads as 0, which is the hour period.
        dateType = requireArguments().getInt("dateType")
        rankAdapter = RoomRankAnchorCharmAdapter(context)
        // Only pull-to-refresh is wired, because load-more is disabled and its callback is empty.
        rv_rank.setLoadingMoreEnabled(false)
        rv_rank.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {
            }

        })
        rankAdapter.setOnItemClickListener(object : RoomRankAnchorCharmAdapter.OnItemClickListener {

            override fun onItemClick(bean: RankBean) {
                // A row whose room status is set joins its room by id. Any other row opens a
                // profile built from just the user id.
                if (bean.isRoom_status) {
                    RoomJoinOpt.joinRoom(requireContext(),bean.room_id.toString())
                } else {
                    val info = UserInfo()
                    info.uid = bean.user_id
                    LiveRoomListenerManager.openUserDetailDialog(info)
                }
                (requireParentFragment().requireParentFragment() as BaseBottomDialog).dismiss()
            }
        })
        rv_rank.adapter = rankAdapter
        rv_rank.layoutManager = LinearLayoutManager(context)
        if (dateType == 0) {
            ll_hour.visibility = View.VISIBLE
        } else {
            ll_hour.visibility = View.GONE
        }
        tv_rank_more.text = "上小时榜"
        tv_rank_time.text = TimeUtil.getHourTime()
        rankAdapter.setType(dateType)
        // Toggles between the previous-hour list and the real-time list
        tv_rank_more.setOnClickListener {
            // Starting from 0, one tap sets the code to 1 and shows the day time. The next tap
            // restores 0 and the hour time. Each tap reloads.
            if (dateType == DATE_TYPE_HOUR) {
                tv_rank_time.text = TimeUtil.getDayTime()
                tv_rank_more.text = "实时榜"
                dateType = DATE_TYPE_REAL_TIME
            } else {
                tv_rank_more.text = "上小时榜"
                tv_rank_time.text = TimeUtil.getHourTime()
                dateType = DATE_TYPE_HOUR
            }
            rankAdapter.setType(dateType)
            loadData();
        }
        loadHelper = LoadHelper()
        loadHelper?.setLoadingList(rv_rank)
        loadData()
    }

    private fun loadData() {
        // Without a room session or host uid, no request is made.
        AudioRoomManager.getRoomSession()?.hostUid?.let {
            rankVm.getAnchorRank(
                it, dateType,
                LifeCircleCallBack(
                    lifecycle,
                    callback = this::onSuccess
                )
            )
        }
    }

    private fun updateList(rank_list: List<RankBean>) {
        rankList.clear()
        rankAdapter.setData(rank_list)
        // The whole list is redrawn on every load.
        rankAdapter.notifyDataSetChanged()
    }


    private fun onSuccess(bean: RoomRadioCharmRank1Bean) {
        // The refresh spinner is stopped for both empty and non-empty results.
        loadHelper?.dismissAllTipView(0)
        rv_rank.refreshComplete()
        if (bean.list.size == 0) {
            loadHelper?.showStatusTipView(
                R.drawable.base_guard_top_rank_no_data,
                "目前还没有排名哦"
            )
        } else {
            updateList(bean.list)
        }

        // The header comes from the anchor object whether or not the list is empty.
        tv_charm.text = bean.anchor.earning_total
        tv_name.text = (bean.anchor.nickname)
        // A value of 0 is shown as the placeholder "- -" rather than as a number.
        if (bean.anchor.nip != 0)
            tv_num.text = (bean.anchor.nip.toString())
        else
            tv_num.text = "- -"

        ImgUtil.loadCircleCropped(requireContext(), bean.anchor.face, tv_icon, R.drawable.base_avter_placeholder)
    }

    override fun observeLiveData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_room_rank_anchor
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
