/*
 * Shows a paged gift list under a header that holds two tabs and the totals. type from the
 * arguments picks the adapter and the header titles. Refresh resets page to 1, and load-more
 * increments it. Both then call viewModel.getGiftDetail(type, page). The mineGiftDetailLiveData
 * observer ends both animations and updates the empty view on page 1. It stops paging when a
 * load-more gets npi -1, and otherwise hands the data to setData, which replaces rows on page 1
 * and appends them on later pages. initData must create mAdapter before initView uses it.
 */
package com.calrovel.live.outroom.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.common.CommonParseModel
import kotlinx.android.synthetic.main.fragment_mine_gift_detial.*

class MineGiftDetialFragment : BaseFragment<MineViewModel>() {

    private lateinit var mAdapter: BaseQuickAdapter<GiftDetailBean.ListBean, BaseViewHolder>
    // page is shared by the listeners and the observer. The observer reads it when a response
    // arrives to decide between replacing and appending rows.
    private var page = 1
    // When type is 1, the Recevice adapter and its titles are used. Any other value selects the
    // Send variant.
    private var type = 1
    private lateinit var tvTab1: TextView
    private lateinit var tvTab2: TextView
    private lateinit var ivTab1: ImageView
    private lateinit var ivTab2: ImageView
    private lateinit var tvNumTitle: TextView
    private lateinit var tvPriceTitle: TextView
    private lateinit var tvGrabNum: TextView
    private lateinit var tvPriceNum: TextView
    // isRefresh is false only after a load-more. This lets the observer treat npi -1 as the end of
    // the list only for load-more.
    private var isRefresh = true

    companion object {
        /**
         * position is stored under "type", and initData reads it back with a default of 1.
         */
        fun newInstance(position: Int): MineGiftDetialFragment {
            val fragment = MineGiftDetialFragment()
            val args = Bundle()
            args.putInt("type", position)

            fragment.arguments = args
            return fragment
        }
    }

    override fun initData(argments: Bundle?) {
        // requireArguments throws if the fragment was built without arguments, so creation through
        // newInstance is expected.
        type = requireArguments().getInt("type", 1)

        mAdapter = if (type == 1) {
            MineGiftDetailReceviceAdapter()
        } else {
            MineGiftDetailSendAdapter()
        }
    }

    override fun initView(rootView: View?) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerview.layoutManager = linearLayoutManager

        val headerView = mInflater.inflate(R.layout.recyclerview_gift_detail_header, null, false)

        // These lateinit header views are read by setData and setViewData. Reading any of them
        // before this runs throws UninitializedPropertyAccessException.
        tvTab1 = headerView.findViewById(jalvario.shipin.app.R.id.tvTab1)
        tvTab2 = headerView.findViewById(jalvario.shipin.app.R.id.tvTab2)
        ivTab1 = headerView.findViewById(R.id.ivTab1)
        ivTab2 = headerView.findViewById(R.id.ivTab2)
        tvGrabNum = headerView.findViewById(R.id.tvGrabNum)
        tvPriceNum = headerView.findViewById(R.id.tvPriceNum)
        tvNumTitle = headerView.findViewById(R.id.tvNumTitle)
        tvPriceTitle = headerView.findViewById(R.id.tvPriceTitle)


        // The header must be added to mAdapter before it is attached, so it sits above the data
        // rows.
        mAdapter.addHeaderView(headerView)

        recyclerview.adapter = mAdapter

        // Requests the first page. The result arrives through observeLiveData.
        viewModel.getGiftDetail(type, page)

        if (type == 1) {
            tvNumTitle.text = "共收礼(个)"
            tvPriceTitle.text = "价值(钻石)"
        } else {
            tvNumTitle.text = "共送礼(个)"
            tvPriceTitle.text = "价值(金币)"
        }

        srTabLayout.setOnRefreshListener {
            isRefresh = true

            page = 1
            // Load-more is enabled again here because the observer disables it once a load-more
            // reaches the end.
            srTabLayout.setEnableLoadMore(true)
            viewModel.getGiftDetail(type, page)
        }



        srTabLayout.setOnLoadMoreListener {
            isRefresh = false
            // page advances before the request, so the observer already sees the new number when
            // the response comes back.
            page++
            viewModel.getGiftDetail(type, page)
        }

        // The tabs reset page and delegate to the host. The cast requires the host activity to be
        // MineGiftDetialActivity.
        tvTab1.setOnClickListener {
            page = 1
            (activity as MineGiftDetialActivity).clickTab1()
        }

        tvTab2.setOnClickListener {
            page = 1
            (activity as MineGiftDetialActivity).clickTab2()

        }

    }

    override fun requestLayoutId(): Int = R.layout.fragment_mine_gift_detial


    override fun observeLiveData() {

        viewModel.mineGiftDetailLiveData.observe(this, Observer<CommonParseModel<GiftDetailBean>> { model ->

            srTabLayout!!.finishRefresh()
            srTabLayout!!.finishLoadMore()

            // The empty view is only updated for page 1. A later page with no rows leaves it
            // unchanged.
            if (page == 1) {
                if (model!!.data.list.size == 0) {
                    llEmptysView.visibility = View.VISIBLE
                } else {
                    llEmptysView.visibility = View.GONE
                }
            }

            // If a load-more (isRefresh false) gets npi -1, paging is disabled, a toast is shown
            // and the method returns. That response's totals and rows are never applied. A refresh
            // with npi -1 still reaches setData.
            if (!isRefresh && model!!.npi == -1) {
                srTabLayout.setEnableLoadMore(false)
                Toast.makeText(requireActivity(), "已经到底了", Toast.LENGTH_SHORT).show()
                return@Observer
            }


            setData(model!!.data)

        })
    }

    fun setData(bean: GiftDetailBean) {

        // The totals are written before the list check, so they update even when the list is
        // empty.
        tvGrabNum.text = bean.grab_num
        tvPriceNum.text = bean.price_num

        // A null or empty list returns before the adapter is touched, so the rows already shown
        // stay.
        if (bean.list == null || bean.list.size <= 0) {
            return
        }

        // Page 1 replaces all rows. For example, on page 3 the new items are appended after the
        // rows from pages 1 and 2.
        if (page == 1) {
            mAdapter.setNewData(bean.list)
        } else {
            mAdapter.addData(bean.list)
        }

        mAdapter.notifyDataSetChanged()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Highlights the tab that matches type, using the same test as initData, and shows only
        // that tab's indicator image.
        if (type == 1) {
            tvTab1.setTextColor(Color.parseColor("#ffffff"))
            tvTab2.setTextColor(Color.parseColor("#ccffffff"))
            ivTab1.visibility = View.VISIBLE
            ivTab2.visibility = View.GONE
        } else {
            tvTab2.setTextColor(Color.parseColor("#ffffff"))
            tvTab1.setTextColor(Color.parseColor("#ccffffff"))
            ivTab2.visibility = View.VISIBLE
            ivTab1.visibility = View.GONE
        }
    }
}
