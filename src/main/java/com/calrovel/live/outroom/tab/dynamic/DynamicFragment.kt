/*
 * Shows a paged, pull-to-refresh feed of DynamicBean posts from TabViewModel in a one-column list,
 * and opens an image or video detail screen when a post is tapped. Requests come from onResume,
 * pull-to-refresh and load-more. The isRefresh and isLoadMore flags, set just before each request,
 * tell the LiveData observer whether to replace or append the shared dynamicData list. ONREFRESH
 * carries the next page number from each response. Like taps are forwarded to the view model.
 * Load-more can instead open a first-charge dialog leading to a web pay dialog, which onResume
 * closes.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrovel.live.R
import com.calrovel.live.outroom.dynamic.MomentPublicActivity
import com.calrovel.live.outroom.dynamic.NewUploadMomentHelper
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class DynamicFragment : BaseFragment<TabViewModel>() , NewUploadMomentHelper.UploadListenerWrap {
    var firstChargePayWebDialog: FirstChargePayWebDialog? = null
    private lateinit var dynamicAdapter: DynamicAdapter
    private var dynamicData:ArrayList<DynamicBean> = arrayListOf()
    /**
     * Next page to request, copied from the response's npi. A value of -1 means there is no
     * further page, and load-more then resets it to 1.
     */
    private var ONREFRESH: Int = 1
    /**
     * Set true before a page-1 request so the next response replaces the list instead of appending
     * to it.
     */
    private var isRefresh = true
    private var isLoadMore = false
    private var type = 1
    companion object {
        fun newInstance(): DynamicFragment = DynamicFragment()
    }
    private var firstChargeDialog: FirstChargeDialog? = null
    /**
     * 关闭充值dialog
     */
    @SuppressLint("CheckResult")
    private fun dialogDisMiss(){
        // Dismisses the pay dialog only while it is added. The null check above keeps isAdded!!
        // from throwing.
        if(firstChargePayWebDialog != null){
            if (firstChargePayWebDialog?.isAdded!!){
                firstChargePayWebDialog?.dismiss()
            }
        }

    }

    override fun initView(rootView: View?) {
        // The same top_layout view is both pushed below the status bar and forced visible.
        val toolbar = view!!.findViewById<RelativeLayout>(R.id.top_layout);
        initTop(toolbar)

        val record_top_rl = view!!.findViewById<RelativeLayout>(R.id.top_layout)
        record_top_rl.visibility = View.VISIBLE

        val tvRoomTopic = view!!.findViewById<TextView>(R.id.tv_room_topic)
        tvRoomTopic.text = "推荐"

        dynamicAdapter = DynamicAdapter()
        // A span count of 1 turns the staggered manager into a plain vertical single-column list.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = dynamicAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = staggeredGridLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridItemDecoration())
    }
    private fun initTop(view: View){
        val layoutParams2 = view.layoutParams as ViewGroup.MarginLayoutParams
        // Sets the header's top margin to the status bar height so the header sits beneath the
        // status bar.
        layoutParams2.topMargin = ScreenUtils.getStatusHeight(context)
        view.layoutParams = layoutParams2
    }

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    override fun observeLiveData() {
        // Example: a refresh response with npi 2 clears and refills the list and sets ONREFRESH to
        // 2. The next load-more then asks for page 2 and appends it. If neither flag is set, the
        // list is left unchanged and only handed back to the adapter.
        viewModel.getDynamicData.observe(this, Observer<CommonListResult<DynamicBean>> {
            ONREFRESH = it.npi
            if(isRefresh){
                dynamicData.clear()
                dynamicData.addAll(it.data)
                isRefresh = false
            }
            if(isLoadMore){
                dynamicData.addAll(it.data)
                isLoadMore = false
            }
            // The adapter receives the fragment's own dynamicData list, so positions in the item
            // click handler index the same data the rows show.
            dynamicAdapter.setNewData(dynamicData)
            dynamicAdapter.notifyDataSetChanged()
        })
    }

    override fun onError(reason: String) {
        super.onError(reason)
        reason.asToast()
    }

    override fun onProgress(
        progress: Long,
        total: Long,
        isFinished: Boolean,
        cover: String
    ) {
        super.onProgress(progress, total, isFinished, cover)
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads page 1 and replaces the list, closes any open pay dialog and
        // registers this fragment again for upload callbacks.
        isRefresh = true
        viewModel.getDynamicData(1,type)
        dialogDisMiss()
        NewUploadMomentHelper.setCallBack(this)
    }

    override fun onSuccess() {
        "请静候审核~".asToast()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        view!!.findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
            val intent = Intent(context,MomentPublicActivity::class.java)
            startActivity(intent)
        }
        // The item's type picks the screen: "1" opens DynamicActivity and anything else opens
        // DynamicVideoActivity. The bean is passed as the "dynamicData" extra.
        dynamicAdapter.setOnItemClickListener{ adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            var intent:Intent? = null
            if(dynamicData[position].type == "1"){
                intent = Intent(context,DynamicActivity::class.java)
            }else{
                intent = Intent(context,DynamicVideoActivity::class.java)
            }
            intent.putExtra("dynamicData",dynamicData[position])
            startActivity(intent)
        }
        dynamicAdapter.setLikeClick(object : DynamicAdapter.LikeClick{
            override fun onClickLike(id:String,type: Int) {
                viewModel.clickLike(id,type)
            }

        })
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Turns load-more back on, since an earlier end of list may have disabled it.
                // finishRefresh runs at once, before the response arrives.
                isRefresh = true
                viewModel.getDynamicData(1,type)
                view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
                refreshLayout.finishRefresh()
            }

        })
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // While isXBOtherCharge is set and isReCharge is not, load-more never fetches and
                // shows the first-charge dialog instead.
                if(ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                    showFirstDialog()
                    refreshLayout.finishLoadMore()
                } else {
                    // On -1 the end-of-list toast shows, and load-more stays disabled until the
                    // next pull-to-refresh.
                    if (ONREFRESH == -1) {
                        ONREFRESH = 1
                        ToastUtils.showToast(activityContext, "沒有更多了")
                        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                        refreshLayout.finishLoadMore()
                        return
                    }
                    isLoadMore = true
                    viewModel.getDynamicData(ONREFRESH,type)
                    // Ends the load-more animation after a 2000 ms delay, whenever the page
                    // actually arrives.
                    refreshLayout.finishLoadMore(2000)
                }
            }

        })
    }

    @SuppressLint("CheckResult")
    fun showFirstDialog() {
        // The dialog is created once and reused. If it is already added the call does nothing, so
        // repeated load-more swipes cannot stack copies.
        if(firstChargeDialog == null)
            firstChargeDialog = FirstChargeDialog()
        if(firstChargeDialog?.isAdded!!)
            return
        firstChargeDialog?.show(childFragmentManager, "firstChargeDialog")
        // The buy listener is attached after show and leads to showPayDialog.
        firstChargeDialog?.setOnClickBuyListener(object : FirstChargeDialog.OnClickBuyListener {
            override fun onBuy() {
                showPayDialog()
            }
        })
    }

    private fun showPayDialog() {
        if (firstChargePayWebDialog == null)
            firstChargePayWebDialog = FirstChargePayWebDialog()
        if (firstChargePayWebDialog?.isAdded!!)
            return
        // The web pay dialog gets the current user id as agentId and the pay page URL. The
        // first-charge dialog is dismissed once the pay dialog shows, and firstChargeDialog is
        // non-null here because only its buy listener calls this method.
        val webTransportModel = WebTransportModel()
        webTransportModel.agentId = UserInfoManager.getUserIdtoString()
        webTransportModel.url = WebUrlConfig.appPayToast
        firstChargePayWebDialog?.webModel = webTransportModel
        firstChargePayWebDialog?.show(supportFM!!)
        firstChargeDialog!!.dismiss()
    }


}
