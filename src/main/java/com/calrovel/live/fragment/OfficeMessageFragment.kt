/*
 * Shows a pull-to-refresh list of office messages of one type: type 1 uses the system-message row
 * layout and title, and any other value uses the announcement ones. newInstance stores the type in
 * the arguments. initData reads it back and resets the page. initView branches on mType, so it
 * relies on initData having set it first. setViewData asks MessageViewModel for the current page
 * at startup and again on each refresh. The officeMsgListLiveData observer appends each result,
 * scrolls on the first page, advances mPage and stops the refresh spinner.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MessageViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.common.CommonListResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OfficeMessageFragment : BaseFragment<MessageViewModel>() {

    /**
     * 1 selects system messages and any other value selects announcements, both here and in the
     * adapter.
     */
    var mType = 0

    /**
     * Next page to request. It starts at 1 and grows by one after each delivered result, so a
     * refresh fetches the following page rather than page 1 again.
     */
    var mPage = 1
    private lateinit var mAdapter: OfficeMessageAdapter

    companion object {
        fun newInstance(type: Int): OfficeMessageFragment {
            val bundle = Bundle()
            // The key "fragmentType" must match the one initData reads.
            bundle.putInt("fragmentType", type)
            val fragment = OfficeMessageFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun requestLayoutId() = R.layout.common_refresh_recyclerview

    override fun initView(rootView: View?) {
        val layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        if (mType == 1) {
            mAdapter = OfficeMessageAdapter(mType, R.layout.office_system_message_item)
        } else {
            mAdapter = OfficeMessageAdapter(mType, R.layout.office_announcement_message_item)
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        view!!.findViewById<ImageButton>(R.id.btnBack).setOnClickListener { activity?.finish() }
        if (mType == 1) {
            view!!.findViewById<TextView>(R.id.tvTitle).setText("系统消息")
        } else {
            view!!.findViewById<TextView>(R.id.tvTitle).setText("活动公告")
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener {
            viewModel.sysPageInfo(mType, mPage)
        }
        viewModel.sysPageInfo(mType, mPage)
    }

    override fun initData(argments: Bundle?) {
        // Throws if the fragment was created without arguments, as happens when it is not built
        // through newInstance.
        mType = argments!!.getInt("fragmentType")
        mPage = 1
    }

    override fun observeLiveData() {
        viewModel.officeMsgListLiveData.observe(this,
                Observer<CommonListResult<OfficeMsgListModel>> {
                    // Appends rather than replaces: every page, including one from a refresh, is
                    // added after the rows already shown.
                    mAdapter.addData(it.data)
                    // Checked before mPage++ so only the first delivered page scrolls. For
                    // example, with 20 rows it scrolls to position 19.
                    if (mPage == 1) {
                        moveToBottom()
                    }
                    mPage++
                    view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
                })
    }

    private fun moveToBottom() {
        // maxOf keeps the target at 0 when the adapter is empty, where itemCount - 1 would be -1.
        view!!.findViewById<RecyclerView>(R.id.recyclerview).smoothScrollToPosition(maxOf(0, mAdapter.itemCount - 1))
    }

    class OfficeMessageAdapter(var mType: Int, layoutID: Int) : BaseQuickAdapter<OfficeMsgListModel, BaseViewHolder>(layoutID, arrayListOf()) {

        /**
         * The row icon follows the adapter's mType, and the text views take the item's time,
         * contents and title.
         */
        override fun convert(helper: BaseViewHolder, item: OfficeMsgListModel) {
            if (mType == 1) {
                helper.setBackgroundRes(R.id.ivHeadLeft, R.drawable.information_system_img_n)
            } else {
                helper.setBackgroundRes(R.id.ivHeadLeft, R.drawable.information_announcement_img_n)
            }
            helper.setText(R.id.message_item_time, item.time)
            helper.setText(com.galmeto.R.id.tvContent, item.contents)
            helper.setText(R.id.tvTittle, item.title)
        }

    }
}
