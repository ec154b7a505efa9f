/*
 * Shows the room's managers in the shared one-list layout. initView wires the list, setViewData
 * asks MineViewModel.roomManagerList, and each managerLiveData reply replaces the rows and shows
 * or hides the empty view.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.ChatFansModel

/** 直播间管理: the managers of the user's live room. */
class LiveRoomManagerFragment : BaseFragment<MineViewModel>() {
    private val adapter = object : BaseQuickAdapter<ChatFansModel, BaseViewHolder>(R.layout.item_fans_manage, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: ChatFansModel) {
            helper.setText(R.id.tvFansName, item.nickname).setGone(R.id.btnNoWard, false)
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivHeadImg), item.avatar)
        }
    }

    override fun requestLayoutId(): Int = R.layout.common_recyclerview

    override fun initView(rootView: View?) {
        // rootView must be non-null here; the !! throws otherwise.
        val recycler = rootView!!.findViewById<RecyclerView>(R.id.commonRecycler)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.roomManagerList()
    }

    override fun observeLiveData() {
        viewModel.managerLiveData.observe(this) {
            // setNewData replaces the whole list, so each reply counts as the full set of
            // managers, not a page to append.
            adapter.setNewData(it.data)
            // The empty view is looked up again on each reply. It shows only when the reply's list
            // has no entries, and it hides again once a later reply brings rows.
            requireView().findViewById<View>(R.id.llEmptyView).visibility = if (it.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
