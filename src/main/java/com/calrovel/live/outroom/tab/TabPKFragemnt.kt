/*
 * Shows a two-column grid of "pk" live rooms loaded page by page from TabViewModel and opens a
 * chosen room in ViewerLiveActivity. Resume and pull-to-refresh request page 1, and load-more
 * requests the page held in ONREFRESH. The list observer either appends or replaces rows depending
 * on isLoadMore, stores the server's next page index, and copies the rows into
 * parcelableArrayList. A tap stores the room in liveModel, asks for a password if the room is
 * locked, then calls enterroom. The enter observer reads liveModel, so the tap must set it before
 * that response arrives.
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
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

class TabPKFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {


    companion object {
        fun newInstance(): TabPKFragemnt {
            val fragment = TabPKFragemnt()
            return fragment
        }
    }

    /**
     * Lateinit and set only in initViews, so initViews must run before any list response or item
     * click reaches it.
     */
    private lateinit var pkAdapter: LiveListPKAdapter
    private var ivBanner: Banner? = null
    /**
     * Room from the most recent tap; the enter-room observer reads it to start the viewer.
     */
    private lateinit var liveModel: LiveModel


    /**
     * When true the next list response is appended; when false it replaces the adapter data.
     */
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false

    // next page index from the server; -1 means there are no more pages
    private var ONREFRESH = 1
    /**
     * Page size, sent to the server as the string "200".
     */
    private val limit = 200

    /**
     * The loading dialog opens first, so each early return and the password dialog's cancel path
     * must close it again.
     */
    private fun clickListItem(pos: Int, datas: List<LiveModel>, isHeader: Boolean) {
        LoadingDialog.getInstance().showLoadingDialog(activity)

        if (!Utility.isConnectNet(activity!!)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        var pos = pos
        // A negative adapter position is clamped to the first row rather than indexing out of
        // range.
        if (pos < 0) pos = 0

        // A room_password of "1" marks a locked room; the dialog gets the row position and room id
        // and hands them back with the typed password.
        if (datas.get(pos).room_password != null && datas.get(pos).room_password.equals("1")) {

            val deblockDialog: DeblockingFragmentDialog = DeblockingFragmentDialog()
            deblockDialog.isCancelable = false
            deblockDialog.setPosition(pos, datas.get(pos).avRoomId)
            var listener = object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {

                    LoadingDialog.getInstance().cancelLoadingDialog()

                }

                // Enters only when the id handed back matches the id of the row at that position,
                // passing the typed password along.
                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    liveModel = datas.get(mPosition)
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    } else {
                        ToastUtils.showToast(activity, "密码错误，请重新输入")
                    }
                }
            }

            deblockDialog.setDeblockingListener(listener)

            deblockDialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas.get(pos)
            enterRoom(liveModel.avRoomId)
        }
    }

    /**
     * Unlocked rooms enter with an empty password.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {

        viewModel.enterroom(ruid, pwd)

    }


    private fun initViews(view: View) {


        pkAdapter = LiveListPKAdapter()

        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).setText("尚未有主播开播哦")

        val manager = GridLayoutManager(context, 2)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = pkAdapter

        (requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)).setOnRefreshListener(OnRefreshListener {
           // Refresh always asks for page "1" and clears isLoadMore so the response replaces the
           // list; it re-enables load-more because reaching the last page turns it off.
           // finishRefresh runs at once and does not wait for the reply.
           viewModel.getPKLiveList(UserInfoManager.getUserIdtoString(), "pk", limit.toString(), "2", "1")
            isLoadMore = false
            isRefresh = true
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            it.finishRefresh()

        })

        (requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)).setEnableLoadMore(true);

        (requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)).setOnLoadMoreListener(OnLoadMoreListener {
            // A value of -1 means the server reported no further pages. Paging resets to 1 and
            // load-more stays off until the next refresh turns it on again.
            if (ONREFRESH == -1) {
                ONREFRESH = 1
                isLoadMore = false
                ToastUtils.showToast(activityContext, "沒有更多了")
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                it.finishLoadMore()
            } else {
                // Set before the request so its response is appended. The footer closes after a
                // 2000 ms delay, not when data arrives.
                isLoadMore = true
                viewModel.getPKLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "pk",
                    limit.toString(),
                    "2",
                    ONREFRESH.toString()
                )
                isRefresh = false
                it.finishLoadMore(2000)
            }
        })

        // Passes the adapter's current rows, so the click position indexes the list the user sees.
        pkAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                clickListItem(
                    position, pkAdapter.data,
                    false
                )
            }
    }

    /**
     * Copy of every loaded row, handed to ViewerLiveActivity along with the chosen room.
     */
    private lateinit var parcelableArrayList: ArrayList<LiveModel>

    override fun initView(rootView: View) {

        parcelableArrayList = ArrayList()
        initViews(rootView)
    }

    override fun observeLiveData() {
        (viewModel as TabViewModel).getPKLiveList.observe(this, Observer<CommonListResult<LiveModel>> {
            if (it == null) return@Observer
            // The empty view depends only on the size of the page just received.
            if (HttpFunction.isSuc(it.code.toString())) {
                if (it.data.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                }
                // A load-more response is appended to the adapter list, any other replaces it, and
                // the page index it reports drives the next load-more request.
                ONREFRESH = it.npi
                if (isLoadMore) {
                    pkAdapter.addData(it.data)
                } else {
                    pkAdapter.setNewData(it.data)
                }
                pkAdapter.notifyDataSetChanged()
                // A replace clears the copy first so it matches the adapter. Example: page 1
                // brings 30 rows and the copy holds 30; a load-more of 20 takes it to 50; a
                // refresh of 25 brings it back to 25.
                if (!isLoadMore) parcelableArrayList.clear()
                parcelableArrayList.addAll(it.data)
            } else {
                ToastUtils.showToast(activityContext, it.message)
            }
        })

        (viewModel as TabViewModel).enterModelLiveData.observe(this, Observer<CommonParseModel<NewEnterModel>> {
            if (it == null) return@Observer
            // The loading dialog is closed before the result is checked, so it closes on both
            // success and failure.
            LoadingDialog.getInstance().cancelLoadingDialog()
            if (HttpFunction.isSuc(it.code.toString())) {

                val mNewEnterModel = it.data

                if (!mNewEnterModel.isBlacklist) {
                    // A user who is not blacklisted has the room's show flag set false and the
                    // host's uid recorded as browsed before the viewer starts.
                    liveModel.setShow(false)
                    SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                    ViewerLiveActivity.startToViewerLive(activity, liveModel, mNewEnterModel, parcelableArrayList)

                } else {
                    CommDialog().CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                }


            } else {
                ToastUtil.show(context, it.message)
            }
        })

        // Any message from the view model also closes the loading dialog, so a failed request does
        // not leave it open.
        viewModel.showToastLiveData.observe(this, Observer {
            ToastUtil.show(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }

    override fun onClick(view: View) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }


    override fun onResume() {
        super.onResume()

        ivBanner?.let {
            ivBanner!!.startAutoPlay()
        }

        // Every resume resets paging and reloads page 1, so returning from a room replaces
        // whatever pages were loaded before.
        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1
        viewModel.getPKLiveList(UserInfoManager.getUserIdtoString(), "pk", limit.toString(), "2", "1")
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()

    }


}
