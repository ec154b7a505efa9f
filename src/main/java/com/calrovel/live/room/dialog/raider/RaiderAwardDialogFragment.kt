/*
 * Shows a centred dialog listing a raider round's current participants or its award winners,
 * loaded page by page. init builds the list and asks LiveRoomViewModel for page 1. Each load-more
 * gesture asks for the next page. Results come back through raiderLiveData to setData, which picks
 * the header, background and progress bar from is_start and the one-shot isEnd flag, then hands
 * the rows to loadData. The adapter reads isStart so each row shows either the user ID or the
 * prize.
 */
package com.calrovel.live.room.dialog.raider

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.R
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.calrovel.live.room.viewmodel.LiveRoomViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class RaiderAwardDialogFragment :BaseDialogFragment(){
    private lateinit var viewModel:LiveRoomViewModel
    /**
     * Page last requested, starting at 1; loadData uses it to choose between replacing and
     * appending rows.
     */
    private var page=1
    /**
     * Copied from the latest response's is_start; RaiderAwardAdapter reads it when binding rows,
     * so it must be set before the rows are added.
     */
    var isStart = 0

    /**
     * One-shot flag: set to 1 by setIsRaiderEnd, consumed and cleared by the next setData call.
     */
    var isEnd = 0

    private lateinit var mAdapter:RaiderAwardAdapter

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_raider
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
            val application = context?.applicationContext as Application
            viewModel = ViewModelProviders.of(this, ViewModelFactory(application,arguments)).get(
                LiveRoomViewModel::class.java
            )
            // Null results are ignored. finishLoadMore ends the load-more indicator once a page
            // has been applied.
            viewModel.raiderLiveData.observe(this@RaiderAwardDialogFragment,
                Observer<CommonParseModel<RaiderModel>?> {
                    if(it!=null){
                        setData(it.data)
                        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishLoadMore()
                    }
                })
    }

    /**
     * An empty or null page ends paging by disabling load-more. This runs after setData's
     * branches, so it can override their setEnableLoadMore(true).
     */
    private fun loadData(list:List<RaiderModel.ListBean>?){
        if(list != null && list.size >0){
            if (page==1){
                mAdapter.setNewData(list)
            }else{
                mAdapter.addData(list)
            }
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
        }
    }

    fun setIsRaiderEnd(){
        isEnd=1
    }

    private fun setData(model: RaiderModel){
        isStart = model.is_start
        // Checked before is_start, so an ended round always shows the winners layout for one
        // response. It has no progress bar and no further paging.
        if (isEnd==1){//分宝结束
            requireView().findViewById<TextView>(R.id.tvTitle).text="本轮获奖名单"
            requireView().findViewById<ImageView>(R.id.ivRuleImg).visibility=View.GONE
            isEnd = 0
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
            requireView().findViewById<RelativeLayout>(R.id.rlRaiderBg).setBackgroundResource(R.drawable.studio_duobao_dbj2_n)
        }else if (model.is_start == 0) {
            requireView().findViewById<TextView>(R.id.tvTitle).text="上一轮获奖名单"
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            requireView().findViewById<RelativeLayout>(R.id.rlRaiderBg).setBackgroundResource(R.drawable.studio_duobao_dbj2_n)
        } else if (model.is_start == 1)  {
            requireView().findViewById<RelativeLayout>(R.id.rlEggyProgress).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlRaiderBg).setBackgroundResource(R.drawable.studio_duobao_dbj_n)
            requireView().findViewById<TextView>(R.id.tvTitle).text="当前参与名单"
            if (model.progress==10){
                requireView().findViewById<TextView>(R.id.tvEggyNum).text= "已达成"
            }else{
                requireView().findViewById<TextView>(R.id.tvEggyNum).text= "${model.progress}/10"
            }
            // progress is a count out of 10, turned into a fraction, e.g. 4 gives 0.4.
            setProgress(model.progress/10.toDouble())
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
        }
        loadData(model.list)
    }

    /**
     * Expects a fraction from 0 to 1. For 0.4 the marker's left margin is 60dp + 76dp (0.4 × 190),
     * and the bar shows 40.
     */
    private fun setProgress(progress:Double){
        val layoutParams = requireView().findViewById<ImageView>(R.id.ivStart).layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = ScreenUtils.dip2px(context,60f) + ScreenUtils.dip2px(context,(progress * 190).toFloat())
        requireView().findViewById<ImageView>(R.id.ivStart).layoutParams = layoutParams

        requireView().findViewById<ProgressBar>(R.id.eggyProgress).progress= (progress*100).toInt()
    }

    /**
     * Uses viewModel, so createViewModelAndObserveLiveData must have run first, or the lateinit
     * access throws.
     */
    override fun init() {
        page=1
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerAward).layoutManager=linearLayoutManager
        mAdapter = RaiderAwardAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerAward).adapter=mAdapter

        viewModel.lostRaidersPage(page)
        // Pull-to-refresh is off. Pages only grow through load-more, and page is never reset after
        // init.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableRefresh(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page count grows before the request, so a failed request still moves on to
                // the next page number.
                page +=1
                viewModel.lostRaidersPage(page)
            }

        })

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * An inner class, so that convert can read the fragment's isStart.
     */
    inner class RaiderAwardAdapter : BaseQuickAdapter<RaiderModel.ListBean, BaseViewHolder>(
        R.layout.item_raider_award_list, ArrayList()
    ) {
        override fun convert(helper: BaseViewHolder?, item: RaiderModel.ListBean?) {
            // Alternates row backgrounds by adapter position (even and odd). helper is non-null
            // asserted, so a null holder throws.
            if (helper!!.position%2==0){
                helper.setBackgroundRes(R.id.rlRoot,R.drawable.studio_duobao_lbj_n)
            }else{
                helper.setBackgroundRes(R.id.rlRoot,R.drawable.studio_duobao_zbj_n)
            }
            GlideHelper.loadCircle(helper.getView(R.id.ivHeadImg), item?.avatar)
            helper.setText(R.id.tvNickname, item?.nickname)
            // Rows of a running round show the uid and hide the prize. Other rows show the prize
            // name.
            if (isStart==1){
                helper.setText(R.id.tvPer,"ID:${item?.uid}")
                helper.setVisible(R.id.tvAwardName,false)
            }else{
                helper.setVisible(R.id.tvAwardName,true)
                helper.setText(R.id.tvAwardName,item?.prop)
            }
        }

    }

}
