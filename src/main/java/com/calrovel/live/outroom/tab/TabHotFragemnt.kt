/*
 * Shows a hot live-room list as a two-column grid whose header holds a banner and a second
 * two-column grid with the first two rooms; all other rooms go in the main grid below. onResume
 * and pull-to-refresh request page 1, load-more requests the page index saved from the last
 * response, and the list observer splits all rooms loaded so far between the header adapter and
 * the main adapter. Tapping a room opens a first-charge offer, asks for a room password, or
 * requests room entry directly. The enter-room observer then opens the viewer screen or shows a
 * blacklist notice, using liveModel, which the tap stored.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.BannerBean
import com.quararen.base.weigdt.banner.Banner
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.utils.Utility
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TabHotFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {

    /**
     * Main grid adapter; it also carries the banner header view, and its data holds only the rooms
     * from index 2 onward of parcelableArrayList.
     */
    private lateinit var rmAdapter: LiveListRmAdapter
    /**
     * Header grid adapter; it holds at most the first two rooms.
     */
    private lateinit var rmHeaderAdapter: LiveListRmAdapter
    private lateinit var ivBanner: Banner
    private lateinit var headRecycler: RecyclerView
    private lateinit var bannerList: ArrayList<BannerModel>
    private lateinit var bannerUrls: ArrayList<String>
    private lateinit var headerArrayList: ArrayList<LiveModel>
    private lateinit var bottomArrayList: ArrayList<LiveModel>

    // 记录当前是否正在刷新 / 加载更多
    private var isRefresh = false
    /**
     * Set before a load-more request and read once by the list observer to decide between
     * appending and replacing.
     */
    private var isLoadMore = false
    /**
     * Sent as a string on every list request.
     */
    private val limit = 200
    /**
     * Overwritten by each successful list response's npi and reset to 1 by onResume and by the
     * no-more-pages branch.
     */
    private var ONREFRESH = 1//下一页页码，充当接口page值，-1 表示没有更多

    /**
     * Every room loaded so far, in response order; the whole list is passed to the viewer screen
     * on entry.
     */
    private lateinit var parcelableArrayList: ArrayList<LiveModel>


    companion object {
        fun newInstance(): TabHotFragemnt {
            return TabHotFragemnt()
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun setViewData(bundle: Bundle?) {

    }

    override fun initView(rootView: View) {
        bannerList = arrayListOf()
        parcelableArrayList = arrayListOf()
        headerArrayList = arrayListOf()
        bottomArrayList = arrayListOf()
        bannerUrls = arrayListOf()

        initViews(rootView)

    }

    override fun observeLiveData() {
        viewModel.getRmLiveList.observe(this, Observer<CommonListResult<LiveModel>> {
            if (it != null) {
                // Copied and cleared at once so the append decision applies to this response only,
                // even if a later response arrives without a new load-more.
                val append = isLoadMore
                isLoadMore = false
                if (HttpFunction.isSuc(it.code.toString())) {
                    // The empty view appears for an empty first page, or for an empty appended
                    // page when nothing was loaded before; an empty appended page after earlier
                    // rooms keeps the list visible.
                    if (it.data.size == 0 && (!append || parcelableArrayList.isEmpty())) {
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView)
                            .setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView)
                            .setVisibility(View.GONE)
                    }
                    ONREFRESH = it.npi
                    if (!append) {
                        parcelableArrayList.clear()
                    }
                    // Both split lists are rebuilt from the full list each time; e.g. 5 rooms give
                    // header 0..1 and bottom 2..4, and appending 3 more gives header 0..1 and
                    // bottom 2..7.
                    headerArrayList.clear()
                    bottomArrayList.clear()
                    parcelableArrayList.addAll(it.data)

                    if (parcelableArrayList.size <= 2) {
                        headerArrayList.addAll(parcelableArrayList)
                    } else {
                        headerArrayList.addAll(parcelableArrayList.subList(0, 2))
                        bottomArrayList.addAll(
                            parcelableArrayList.subList(
                                2,
                                parcelableArrayList.size
                            )
                        )
                    }
                    rmHeaderAdapter.setNewData(headerArrayList)
                    rmAdapter.setNewData(bottomArrayList)

                } else {
                    // On a failed code the lists and adapters keep their previous contents.
                    ToastUtils.showToast(activityContext, it.message)
                }
            }
        })
        viewModel.getBanner.observe(this, Observer<CommonListResult<BannerModel>> {
            if (it != null) {
                Log.d("tabhotFG", "observeLiveData: code=${it.code}  dataSize=${it.data.size}")
                if (HttpFunction.isSuc(it.code.toString())) {
                    if (it.data.isNotEmpty()) {
                        if (bannerList != null) {
                            // Banners are appended to bannerList, and the URL loop then adds the
                            // image of every entry in bannerList, not only the new ones.
                            bannerList!!.addAll(it.data)
                            if (bannerUrls != null) {
                                for (i in 0 until bannerList!!.size) {
                                    bannerUrls!!.add(bannerList!!.get(i)!!.getImg())
                                }
                            }
                            if (ivBanner != null) ivBanner!!.setVisibility(View.VISIBLE)
                            // initBanner rebuilds the banner view from the whole bannerList.
                            initBanner()
                        }
                    } else {
                        if (ivBanner != null) {
                            ivBanner!!.setVisibility(View.GONE)
                        }
                    }
                } else {
                    ToastUtils.showToast(activityContext, it.message)
                }
            }
        })
        viewModel.enterModelLiveData.observe(
            this,
            Observer<CommonParseModel<NewEnterModel>> {

                if (it != null) {
                    // Closes the loading dialog that clickListItem opened, whatever the result.
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    if (HttpFunction.isSuc(it.code.toString())) {
                        if (!it.data.isBlacklist()) {
                            // liveModel is the room stored by the last clickListItem or password
                            // callback before enterRoom was called.
                            liveModel.setShow(false)
                            SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                            ViewerLiveActivity.startToViewerLive(
                                activity,
                                liveModel,
                                it.data,
                                parcelableArrayList
                            )
                        } else {
                            CommDialog()
                                .CommDialog(
                                    activity,
                                    "禁止进入",
                                    "您已经被该房间列入黑名单了!",
                                    true,
                                    R.color.main_red,
                                    "确认",
                                    "",
                                    null
                                )
                        }
                    } else {
                        ToastUtil.show(context, it.message)
                    }
                }

            })

        // Any toast message from the view model also closes the loading dialog, so a failed
        // request does not leave it open.
        viewModel.showToastLiveData.observe(this, Observer<String> {
            ToastUtil.show(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })

    }

    private fun getBanner() {
        viewModel.getBanner(UserInfoManager.getUserIdtoString())
    }

    /**
     * Copies img, flag, href and title of each BannerModel into a BannerBean for the Banner
     * widget, keeping list order.
     */
    private fun initBanner() {
        val banners: MutableList<BannerBean> = mutableListOf()
        for (element in bannerList) {
            val bannerBean = BannerBean()
            bannerBean.img = element.img
            bannerBean.flag = element.flag
            bannerBean.href = element.href
            bannerBean.title = element.title
            banners.add(bannerBean)
        }
        ivBanner.setBannerData(banners)
    }

    private fun initViews(view: View) {

        rmAdapter = LiveListRmAdapter()
        requireView().findViewById<TextView>(R.id.tvEmptyText).setText("尚未有主播开播哦")
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon)
            .setImageResource(R.drawable.default_icon_live_none)
        // GridLayoutManager extends LinearLayoutManager, so this cast succeeds and the result is a
        // two-column vertical grid.
        val manager = GridLayoutManager(context, 2) as LinearLayoutManager
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager

        // The header is inflated without a parent; ivBanner and headRecycler must be looked up
        // before setHeaderData, which uses headRecycler.
        val mHeaderView = mInflater.inflate(R.layout.recyclerview_rm_header, null, false)
        ivBanner = mHeaderView.findViewById(R.id.ivBanner)
        headRecycler = mHeaderView.findViewById(R.id.headRecycler)

        setHeaderData()
        rmAdapter.addHeaderView(mHeaderView)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = rmAdapter


        // Refresh always asks for page 1 and re-enables load-more, which the no-more-pages branch
        // may have turned off; isLoadMore false makes the observer replace the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener {
            viewModel.getRmLiveList(
                UserInfoManager.getUserIdtoString(), "rm", limit.toString(), "1", "1"
            )
            isLoadMore = false
            isRefresh = true
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            // The refresh animation ends at once, without waiting for the response.
            it.finishRefresh()
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener {
            //没有下一页时提示没有更多
            if (ONREFRESH == -1) {
                ONREFRESH = 1
                isLoadMore = false
                ToastUtils.showToast(activityContext, "沒有更多了")
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                it.finishLoadMore()
                return@OnLoadMoreListener
            }
            // Set before the request so the observer appends this page instead of replacing the
            // list.
            isLoadMore = true
            viewModel.getRmLiveList(
                UserInfoManager.getUserIdtoString(),
                "rm",
                limit.toString(),
                "1",
                ONREFRESH.toString()
            )
            isRefresh = false
            // SmartRefreshLayout ends the load-more animation after 2000 ms, independent of the
            // response.
            it.finishLoadMore(2000)

        })
        // Main-list clicks pass isHeader false, so the first-charge check in clickListItem applies
        // only to header rooms.
        rmAdapter.setOnItemClickListener { adapter, view, position ->
            clickListItem(position, rmAdapter.data, false)
        }
    }

    /**
     * Shared between a tap and the later enter-room response; clickListItem assigns it in both
     * branches before any enterRoom call.
     */
    private lateinit var liveModel: LiveModel

    /**
     * An empty password is sent for rooms that do not ask for one.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    private fun clickListItem(position: Int, datas: List<LiveModel>, isHeader: Boolean) {

        // Only the first two header rooms trigger the first-charge offer, and only while
        // isXBCharge is true and isReCharge is false; no loading dialog or entry follows.
        if (isHeader && position < 2
            && ConstantCacha.isXBCharge && !ConstantCacha.isReCharge
        ) {
            showFirstDialog()
            return
        }

        // From here the loading dialog stays open until an observer, the network check, or the
        // password dialog's cancel closes it.
        LoadingDialog.getInstance().showLoadingDialog(
            activity
        )
        if (!Utility.isConnectNet(activity)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // A negative position is clamped to 0 so the lookups below stay in range for a non-empty
        // list.
        var position = position
        if (position < 0) {
            position = 0
        }
        //room_password 为 1 时需要密码
        if (datas.get(position).room_password != null && datas.get(position).room_password == "1") {
            val dialog = DeblockingFragmentDialog()
            dialog.setCancelable(false)
            // The dialog receives position and room id and hands them back in setCheckoutPass with
            // the typed password.
            dialog.setPosition(position, datas.get(position).avRoomId)
            dialog.setDeblockingListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                override fun setCheckoutPass(
                    mPosition: Int,
                    roomId: String?,
                    pwd: String?
                ) {
                    liveModel = datas.get(mPosition)
                    // Entry is requested only when the returned room id matches the room at
                    // mPosition; otherwise a wrong-password toast is shown and the loading dialog
                    // stays open.
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd!!)
                    } else {
                        ToastUtils.showToast(activity, "密码错误，请重新输入")
                    }
                }

                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            dialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas.get(position)
            enterRoom(liveModel.avRoomId)
        }
    }

    private var firstChargeDialog: FirstChargeDialog? = null
    private var firstChargePayWebDialog: FirstChargePayWebDialog? = null

    /**
     * Reuses one FirstChargeDialog instance; the isAdded check stops showing it twice while it is
     * already attached.
     */
    private fun showFirstDialog() {
        if (firstChargeDialog == null) {
            firstChargeDialog = FirstChargeDialog()
        }
        if (!firstChargeDialog!!.isAdded) {
            firstChargeDialog!!.show(childFragmentManager, "firstChargeDialog")
            firstChargeDialog!!.setOnClickBuyListener(object : FirstChargeDialog.OnClickBuyListener {
                override fun onBuy() {
                    if (firstChargePayWebDialog == null) {
                        firstChargePayWebDialog = FirstChargePayWebDialog()
                    }
                    // The pay web dialog is also reused and shown only if not attached, carrying
                    // the user id and the pay URL.
                    if (!firstChargePayWebDialog!!.isAdded) {
                        val model = WebTransportModel()
                        model.agentId = UserInfoManager.getUserIdtoString()
                        model.url = WebUrlConfig.appPayToast
                        firstChargePayWebDialog!!.setWebModel(model)
                        firstChargePayWebDialog!!.show(supportFM)
                    }
                    // The offer dialog is dismissed after every buy tap, even when the pay dialog
                    // was already showing.
                    firstChargeDialog!!.dismiss()
                }
            })
        }
    }

    /**
     * Starts the banner request, then sets up the header grid with its own adapter; goldType 1 is
     * set only on the header adapter.
     */
    private fun setHeaderData() {
        getBanner()
        val manager = GridLayoutManager(context, 2) as LinearLayoutManager
        manager.orientation = LinearLayoutManager.VERTICAL
        headRecycler.layoutManager = manager
        rmHeaderAdapter = LiveListRmAdapter()
        rmHeaderAdapter.goldType = 1
        headRecycler.adapter = rmHeaderAdapter
        rmHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            clickListItem(position, rmHeaderAdapter.data, true)
        }
    }

    /**
     * Every resume resets the page index and reloads page 1, replacing the list unless isLoadMore
     * is still set.
     */
    override fun onResume() {
        super.onResume()
        isRefresh = false
        ONREFRESH = 1
        viewModel.getRmLiveList(
            UserInfoManager.getUserIdtoString(), "rm", limit.toString(), "1", "1"
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    override fun onClick(v: View) {
    }

    /**
     * Only bannerList is cleared; bannerUrls and the room lists are left as they are.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerList.clear()
    }
}
