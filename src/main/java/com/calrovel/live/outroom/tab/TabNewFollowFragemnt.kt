/*
 * Lists the followed hosts' live rooms in a three-column grid. Loading starts in setViewData, on
 * first resume, and again on each pull. A tap stores the room in liveModel and asks the view model
 * to enter it with an empty password. The enter reply then opens ViewerLiveActivity or shows a
 * toast. The stored liveModel ties each reply to the tap that caused it.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 关注: the live rooms of the hosts the user follows (list "gz"), three to a row; a pull reloads
 * them and a tap enters the room.
 */
class TabNewFollowFragemnt : BaseLazyFragment<TabViewModel>() {

    /**
     * Made with the fragment, not the view, so the same adapter is reattached if the view is
     * re-created.
     */
    private val adapter = LiveListNewGzAdapter()
    private var liveModel: LiveModel? = null

    override fun requestLayoutId(): Int = R.layout.fragment_tab_list

    override fun initData(argments: Bundle?) {}

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        view.findViewById<TextView>(R.id.tvEmptyText).text = "关注的主播还没有开播哦"
        val list = view.findViewById<RecyclerView>(R.id.recyclerview)
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            liveModel = adapter.data[position]
            viewModel.enterroom(adapter.data[position].avRoomId, "")
        }
        view.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
        view.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener {
            load()
            // The spinner stops at once, without waiting for the reply.
            it.finishRefresh()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        load()
    }

    private fun load() {
        viewModel.getGzLiveList(UserInfoManager.getUserIdtoString(), "gz", "200", "2", "1")
    }

    override fun observeLiveData() {
        viewModel.getGzLiveList.observe(viewLifecycleOwner) {
            adapter.setNewData(it.data)
            // The empty view shows for a null or empty list.
            requireView().findViewById<View>(R.id.llEmptysView).visibility = if (it.data.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.enterModelLiveData.observe(viewLifecycleOwner) {
            // A reply with no pending tap is dropped, for example a value delivered again when the
            // observer is attached anew.
            val model = liveModel ?: return@observe
            // Cleared so each tap opens at most one room.
            liveModel = null
            // Opens the room only on a success code whose data isn't blacklisted. A success code
            // with a blacklisted result gets the blacklist message; any other code shows the
            // server's message.
            if (HttpFunction.isSuc(it.code.toString()) && !it.data.isBlacklist) {
                // The current rows are passed as a new ArrayList, so later adapter updates don't
                // change the list handed over.
                ViewerLiveActivity.startToViewerLive(activity, model, it.data, ArrayList(adapter.data))
            } else {
                ToastUtils.showToast(activityContext, if (HttpFunction.isSuc(it.code.toString())) "您已经被该房间列入黑名单了!" else it.message)
            }
        }
    }
}
