/*
 * Shows a paged feed of DynamicBean posts in a one-column staggered RecyclerView, topped by a
 * header of shortcut buttons that open recharge, VIP, fans, search, follow, ranking, title and
 * customer-service screens. initView creates the adapter and header, and setViewData then wires
 * the list, the item and like clicks, and the refresh and load-more listeners. Each onResume and
 * each pull-down sets isRefresh and asks the view model for page 1. The observer in
 * observeLiveData replaces or extends dynamicData according to isRefresh and isLoadMore, and keeps
 * the returned npi as the next page in ONREFRESH. Load-more can instead raise a first-charge
 * dialog whose buy button opens a pay web dialog.
 */
package com.calrovel.live.outroom.tab.recommend

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.FragmentShowActivity
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.application.AppConfig
import com.calrovel.live.outroom.mine.MineTitleActivity
import com.calrovel.live.outroom.search.SearchActivity
import com.calrovel.live.outroom.tab.TabNewFollowFragemnt
import com.calrovel.live.outroom.tab.dynamic.DynamicActivity
import com.calrovel.live.outroom.tab.dynamic.DynamicAdapter
import com.calrovel.live.outroom.tab.dynamic.DynamicVideoActivity
import com.calrovel.live.outroom.tab.dynamic.GridItemDecoration
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.utils.Utility
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.TouristBindingDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.addiction.PreventAddictionView
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sobot.chat.api.model.Information

import java.util.HashMap

/**
 * 推荐
 */
class RecommendFragment : BaseFragment<TabViewModel>(){

    /**
     * Created in initView before initHead runs, because initHead attaches the header to it;
     * setViewData and the observer use the same instance.
     */
    private lateinit var dynamicAdapter: DynamicAdapter

    /**
     * Created on first need in showFirstDialog and reused afterwards; showPayDialog dismisses it
     * once the pay dialog is shown.
     */
    private var firstChargeDialog: FirstChargeDialog? = null
    /**
     * Created in showPayDialog and dismissed by dialogDisMiss on every onResume.
     */
    var firstChargePayWebDialog: FirstChargePayWebDialog? = null
    /**
     * Set by the load-more listener and cleared by the observer, so only the next response is
     * appended.
     */
    private var isLoadMore = false

    /**
     * Backing list handed to the adapter on every response; the item click reads it directly by
     * position.
     */
    private var dynamicData = arrayListOf<DynamicBean>()//动态数据集合

    /**
     * Page to request on the next load-more, taken from the npi of the last response; -1 means no
     * further pages. For example, a page-1 reply with npi 2 makes load-more ask for page 2, and if
     * that reply carries npi -1, the next load-more shows the toast instead.
     */
    private var ONREFRESH = 1

    /**
     * Starts true so the first response replaces the list rather than appending to it.
     */
    private var isRefresh = true

    /**
     * Passed unchanged to every getDynamicData call; nothing here reassigns it.
     */
    private var type = 2

    companion object{
        fun newInstance(): RecommendFragment {
            val fragment = RecommendFragment()
            return fragment
        }
    }

    /**
     * Dismisses only when the dialog exists and is currently added, so a dialog that was never
     * created or shown is left alone.
     */
    @SuppressLint("CheckResult")
    private fun  dialogDisMiss(){
        if (firstChargePayWebDialog!=null) {
            if (firstChargePayWebDialog!!.isAdded){
                firstChargePayWebDialog!!.dismiss()
            }
        }
    }

    /**
     * Pushes the view below the status bar; its layoutParams must be MarginLayoutParams or the
     * cast throws.
     */
    private fun initTop(view: View) {
        val mTabLayoutLP = view.layoutParams as ViewGroup.MarginLayoutParams
        mTabLayoutLP.topMargin = ScreenUtils.getStatusHeight(context)
        view.layoutParams = mTabLayoutLP
    }

    fun initHead() {
        // Inflated without a parent because setHeaderView at the end of this method attaches it to
        // the adapter.
        val headView = mInflater.inflate(R.layout.head_recommend_fg, null, false)
        headView.findViewById<View>(R.id.ll_Recharge).setOnClickListener {
            val model = WebTransportModel()
            model.url = AppConfig.payPal
            model.title = "充值"
            model.hideTitle = 1
            // The page opens only when the configured URL is non-empty; otherwise the tap does
            // nothing.
            if (!model.url.isNullOrEmpty()) {
                val intent = Intent(activity, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("msgBanner", model)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        headView.findViewById<View>(R.id.ll_vip).setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.vipLevel
            model.title = "贵族"
            model.hideTitle = 1
            if (!model.url.isNullOrEmpty()) {
                val intent = Intent(activity, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("msgBanner", model)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        headView.findViewById<View>(R.id.ll_fans).setOnClickListener {
            val intent = Intent(activity, FragmentMgrActivity::class.java)
            intent.putExtra("FRAGMENTNAME","FansChatListFragment")
            startActivity(intent)
        }
        headView.findViewById<View>(R.id.ll_search).setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }
        headView.findViewById<View>(R.id.ll_attention).setOnClickListener{
            FragmentShowActivity.startActivity(
                requireContext(),
                TabNewFollowFragemnt::class.java,
                "关注"
            )
        }
        headView.findViewById<View>(R.id.ll_rank).setOnClickListener {
            val intent = Intent(activity,FragmentTransparentActivtiy::class.java)
            intent.putExtra("FRAGMENTNAME","RankingListControlFragment")
            startActivity(intent)
        }
        headView.findViewById<View>(R.id.ll_title).setOnClickListener {
            val intent = Intent(activity, MineTitleActivity::class.java)
            startActivity(intent)
        }
        headView.findViewById<View>(R.id.ll_service).setOnClickListener {
            // Fills the customer-service SDK's Information with the app key, the user's id, name
            // and avatar, and the skill group before starting the chat.
            val zcKefuBean = Information()
            zcKefuBean.appkey = EnvironmentConfig.ZC_APPKEY//开通智齿的appkey
            zcKefuBean.uid = UserInfoManager.getUserIdtoString()//用户的id
            zcKefuBean.uname = UserInfoManager.getUserName()//返回给客户的名字
            zcKefuBean.realname = UserInfoManager.getUserIdtoString()
            zcKefuBean.face = UserInfoManager.getUserInfo()!!.avatar
            zcKefuBean.remark = ""
            zcKefuBean.visitUrl = "官方客服"
            //技能组groupID
            zcKefuBean.skillSetId = EnvironmentConfig.ZC_GROUPID
            //自定义字段数据集合
            val paramsMap = HashMap<String, String>()
            // Extra fields sent with the chat: user id, device brand and build, platform and
            // channel, page name and a fixed value.
            paramsMap["customField5"] = UserInfoManager.getUserIdtoString()//自定义用户id
            paramsMap["customField6"] = Utility.getPhoneBrand() + Utility.getBuildVersion()//自定义系统
            paramsMap["customField7"] = "平台 "+ AppConfig.AppChannel + "渠道 " + AppConfig.chanic
            paramsMap["customField8"] = "官方客服"//自定义页面名字
            paramsMap["customField9"] = 31.toString()
            zcKefuBean.customerFields = paramsMap

            CustomerserviceManager.getInstance().startChat(context, zcKefuBean)
        }
        dynamicAdapter.setHeaderView(headView)
    }

    override fun initView(rootView: View?) {
        // Order matters: the adapter must exist before initHead sets its header.
        dynamicAdapter = DynamicAdapter()
        initHead()
        val top_layout = requireView().findViewById(R.id.top_layout) as RelativeLayout
        initTop(top_layout)

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun observeLiveData() {
        // Whichever response arrives while isRefresh is true replaces the whole list, and clearing
        // isLoadMore there stops the second check from appending the same page again.
        viewModel.getDynamicData.observe(this, Observer {
            ONREFRESH = it.npi
            if (isRefresh) {
                dynamicData.clear()//刷新时先清空数据
                dynamicData.addAll(it.data)
                isRefresh = false
                isLoadMore = false
            }
            if (isLoadMore) {
                dynamicData.addAll(it.data)
                isLoadMore = false
            }

            // The adapter receives the same list instance each time, followed by a full redraw.
            dynamicAdapter.setNewData(dynamicData)
            dynamicAdapter.notifyDataSetChanged()
        })

    }

    /**
     * Returning to this screen reloads page 1 from scratch, re-enables load-more, closes the pay
     * dialog and refreshes the tourist tip.
     */
    override fun onResume() {
        super.onResume()
        isRefresh = true
        viewModel.getDynamicData(1, type)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
        dialogDisMiss()
        userInfoUpdata()
    }

    override fun initData(argments: Bundle?) {}

    override fun setViewData(savedInstanceState: Bundle?) {
        requireView().findViewById<PreventAddictionView>(R.id.addictionView).setUid(UserInfoManager.getUserIdtoString())
        lifecycle.addObserver(requireView().findViewById<PreventAddictionView>(R.id.addictionView))
        // A staggered grid with one span, so posts are laid out as a single vertical column.
        val gridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = dynamicAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridItemDecoration())


        dynamicAdapter.setOnItemClickListener { _, _, i ->
            val intent: Intent = if ((dynamicData[i] as DynamicBean).type == "1") {
                Intent(context, DynamicActivity::class.java)
            } else {
                Intent(context, DynamicVideoActivity::class.java)
            }
            intent.putExtra(
                "dynamicData",
                dynamicData[i] as Parcelable
            )
            startActivity(intent)
        }

        dynamicAdapter.setLikeClick(object : DynamicAdapter.LikeClick {
            // Here type is the callback parameter, which shadows the fragment's type field, and it
            // is forwarded as-is to clickLike.
            override fun onClickLike(id: String, type: Int) {
                viewModel.clickLike(id, type)
            }
        })

        requireView().findViewById<TextView>(R.id.tvTouristTip).setOnClickListener {
            TouristBindingDialog.newInstance()
                .show(childFragmentManager)
        }
        //添加上拉翻页，下拉刷新功能
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener {
            // The refresh spinner is closed right away rather than when the data arrives.
            isRefresh = true
            viewModel.getDynamicData(1, type)
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            it.finishRefresh()
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // While isXBOtherCharge is true and isReCharge is false, load-more shows the
            // first-charge dialog instead of loading, and ONREFRESH is left unchanged.
            if(ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge){ //首充弹窗
                showFirstDialog()
                it.finishLoadMore()
            }else{
                // On the -1 marker the page counter goes back to 1 and load-more is disabled until
                // a refresh or onResume turns it on again.
                if (ONREFRESH == -1) {
                    ONREFRESH = 1
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                    it.finishLoadMore()
                    return@OnLoadMoreListener
                }
                isLoadMore = true
                viewModel.getDynamicData(ONREFRESH, type)
                // The spinner stops after 2000 ms whether or not the response has arrived.
                it.finishLoadMore(2000)
            }
        })
    }

    /**
     * The isAdded check keeps the same dialog instance from being shown twice; its buy listener is
     * set again on each show.
     */
    @SuppressLint("CheckResult")
    fun showFirstDialog() {
        if (firstChargeDialog == null) {
            firstChargeDialog = FirstChargeDialog()
        }

        if (!firstChargeDialog!!.isAdded) {
            firstChargeDialog!!.show(
                this.childFragmentManager,
                "firstChargeDialog"
            )

            firstChargeDialog!!.setOnClickBuyListener(object : FirstChargeDialog.OnClickBuyListener {
                override fun onBuy() {
                    showPayDialog()
                }
            })

        }
    }

    /**
     * Only reached from the first-charge dialog's buy callback, so firstChargeDialog is already
     * set when it is dismissed after the pay dialog opens; the pay page gets the user id as
     * agentId.
     */
    private fun showPayDialog(){
        if(firstChargePayWebDialog == null){
            firstChargePayWebDialog = FirstChargePayWebDialog()
        }
        if(!firstChargePayWebDialog!!.isAdded){
            val webTransportModel = WebTransportModel()
            webTransportModel.agentId = UserInfoManager.getUserIdtoString()
            webTransportModel.url = WebUrlConfig.appPayToast
            firstChargePayWebDialog!!.setWebModel(webTransportModel)
            firstChargePayWebDialog!!.show(supportFM)
            firstChargeDialog!!.dismiss()
        }
    }
    //判断是否是游客模式
    fun userInfoUpdata(){
        // A missing user info compares unequal to 1, so the tip is hidden unless the user is
        // marked as a tourist.
        if (UserInfoManager.getUserInfo()?.is_tourist == 1){
            requireView().findViewById<TextView>(R.id.tvTouristTip).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.tvTouristTip).visibility = View.GONE
        }
    }
}
