/*
 * Shows live rooms in a two-column grid, loads them page by page through TabViewModel, and opens a
 * chosen room in the viewer screen. Each onResume, pull-to-refresh or load-more calls
 * getXxLiveList. The getXxLiveList observer either replaces or appends the adapter data, depending
 * on isLoadMore, then saves the next page index and copies the shown rooms into
 * parcelableArrayList. A tap shows the loading dialog, checks the network and may ask for a room
 * password before calling enterroom. The enterModelLiveData observer then reads the liveModel that
 * the tap stored and starts ViewerLiveActivity, or shows a blacklist dialog.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.utils.Utility
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

class TabNewStartFragemnt : BaseLazyFragment<TabViewModel>() ,View.OnClickListener {

    // Next page index reported by the server; -1 means there are no more pages
    private var ONREFRESH = 1
    private var isRefresh = false
    /**
     * Decides whether a list response is appended or replaces the list. Only the load-more
     * listener sets it to true; refresh, onResume and the end-of-pages branch clear it.
     */
    private var isLoadMore: Boolean = false

    private lateinit var xxAdapter: LiveListRmAdapter
    /**
     * Page size, sent as the string "200" on every list request.
     */
    private val limit = 200

    private var ivBanner: Banner? = null
    /**
     * Assigned in clickListItem before enterRoom runs, because the enter-room observer reads it
     * when the response arrives.
     */
    private lateinit var liveModel: LiveModel
    /**
     * Created in initView, so it exists before any list response tries to clear and refill it.
     */
    private lateinit var parcelableArrayList :ArrayList<LiveModel>
    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list;
    }

    override fun initData(bundle: Bundle?) {}

    override fun setViewData(bundle: Bundle?) {

    }

    override fun observeLiveData() {
        viewModel.getXxLiveList.observe(this, Observer { result ->
            result?.let {
                if (HttpFunction.isSuc(it.code.toString())) {
                    // The empty-state view is shown only when a successful first page has zero items.
                    if (it.data.size == 0 && !isLoadMore){
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).setVisibility(View.VISIBLE)
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).setVisibility(View.GONE)
                    }
                    // For example, if the first page returns npi 2, the next load-more asks for
                    // page "2". A value of -1 makes the load-more listener stop paging.
                    ONREFRESH = it.npi
                    if (isLoadMore) {
                        xxAdapter.addData(it.data)
                    } else {
                        xxAdapter.setNewData(it.data)
                    }
                    xxAdapter.notifyDataSetChanged()
                    // This list mirrors the rooms shown and is handed to the viewer screen on
                    // room entry, so it must be rebuilt on every successful response.
                    parcelableArrayList.clear()
                    parcelableArrayList.addAll(xxAdapter.data)
                } else {
                    ToastUtils.showToast(activityContext, it.message)
                }
            }
        })
        // Any enter-room response closes the loading dialog that clickListItem opened.
        viewModel.enterModelLiveData.observe(this, androidx.lifecycle.Observer { result ->
            result?.let {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuc(it.code.toString())) {
                    if (!it.data.isBlacklist) {
                        // Flags the selected model before it goes to the viewer screen, together
                        // with the room data and the full list of shown rooms.
                        liveModel.setShow(false)
                            SearchUtils.setBrowse(activityContext, liveModel.getHost().getUid())
                            ViewerLiveActivity.startToViewerLive(activity, liveModel, it.data, parcelableArrayList)
                    } else {
                        CommDialog().CommDialog(
                            getActivity(),
                            "禁止进入", "您已经被该房间列入黑名单了!",
                            true,
                            R.color.main_red,
                            "确认", "",
                            null
                        )
                    }
                } else {
                    ToastUtil.show(getContext(), it.message)
                }
            }
        })
        // Messages pushed by the view model also close the loading dialog, so it does not stay
        // open after a failed call.
        viewModel.showToastLiveData.observe(this, Observer {
            ToastUtil.show(getContext(), it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })

    }

    override fun onClick(p0: View) {
    }


    companion object {
        fun newInstance(): TabNewStartFragemnt {
            return TabNewStartFragemnt();
        }
    }

    override fun initView(view: View) {
        parcelableArrayList = ArrayList<LiveModel>()
        initViews(view)
    }

    private fun initViews(view: View) {
        xxAdapter = LiveListRmAdapter()
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).setText("尚未有主播开播哦")
        // GridLayoutManager extends LinearLayoutManager. Here it uses 2 spans, so the items form
        // two columns.
        val linearLayoutManager: LinearLayoutManager =
            GridLayoutManager(getContext(), 2)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = xxAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Asks for page "1" with the same arguments as onResume. isLoadMore is then set to
                // false, so the response replaces the list.
                viewModel.getXxLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "xx", limit.toString(), "2", "1"
                )
                isLoadMore = false
                isRefresh = true
                // Turns load-more back on, because reaching the last page turns it off.
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
                // Called right after the request starts, so the refresh spinner closes before the
                // data arrives.
                refreshLayout.finishRefresh()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // At the last page, the index goes back to 1 and load-more is turned off until the
                // next refresh, so no extra request is sent.
                if (ONREFRESH == -1) {
                    ONREFRESH = 1
                    isLoadMore = false
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                    refreshLayout.finishLoadMore()
                    return
                }
                isLoadMore = true
                viewModel.getXxLiveList(
                    UserInfoManager.getUserIdtoString(), "xx",
                    limit.toString(), "2", ONREFRESH.toString()
                )
                isRefresh = false
                // Holds the load-more footer open for 2000 ms instead of waiting for the response.
                refreshLayout.finishLoadMore(2000)
            }
        })
        // Passes the adapter's own data list, so the clicked position points to the item on
        // screen.
        xxAdapter.setOnItemClickListener { adapter, view, position ->
            clickListItem(position, xxAdapter.data , false)
        }

    }


    private fun clickListItem(_position: Int, datas: MutableList<LiveModel>, isLive: Boolean) {
        var position = _position
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if (!Utility.isConnectNet(activity)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // A negative position is clamped, so -1 becomes the first item.
        if (position < 0) {
            position = 0
        }
        // A room_password value of "1" marks the room as locked. The password dialog opens, and
        // the room is entered only after the dialog confirms.
        if (datas[position].getRoom_password() != null &&
            datas[position].getRoom_password() == "1") {
            val dialog = DeblockingFragmentDialog()
            dialog.isCancelable = false
            // The dialog gets the position and room id and passes them back in setCheckoutPass.
            dialog.setPosition(position, datas[position].getAvRoomId())
            dialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                // If the user closes the password dialog, the loading dialog shown at the start of
                // the click is dismissed too.
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    liveModel = datas[mPosition]
                    // Sends the enter request with the typed password only when the returned room
                    // id matches the item at that position. Otherwise it just shows a toast.
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    } else {
                        ToastUtils.showToast(activity, "密码错误，请重新输入")
                    }
                }
            })
            dialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas[position]
            enterRoom(liveModel.getAvRoomId())
        }
    }

    /**
     * Unlocked rooms use the default empty password.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each time the fragment resumes, paging restarts: the flags are cleared, the index is reset
     * to 1 and the first page is requested again, so the response replaces the list.
     */
    override fun onResume() {
        super.onResume()
        if (ivBanner != null) {
            ivBanner?.startAutoPlay()
        }
        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1
        viewModel.getXxLiveList(
            UserInfoManager.getUserIdtoString(),
            "xx", limit.toString(), "2", "1"
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()

    }

}
