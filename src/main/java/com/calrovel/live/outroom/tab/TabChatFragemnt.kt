/*
 * Shows a two-column grid of live rooms fetched page by page through TabViewModel, and opens a
 * chosen room in ViewerLiveActivity. Fetches happen on resume, pull-to-refresh and load-more, and
 * one observer merges each result into parcelableArrayList while ONREFRESH keeps the next page
 * number from the response. Tapping an item shows a loading dialog, optionally asks for a room
 * password through DeblockingFragmentDialog, stores the picked item in liveModel and asks the view
 * model to enter the room. The enter-room observer then reads that same liveModel, so it must be
 * set before enterRoom is called, and it closes the loading dialog.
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.utils.Utility
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@NBSInstrumented
class TabChatFragemnt : BaseLazyFragment<TabViewModel>(),
    View.OnClickListener {

    /**
     * Item being entered, set just before enterRoom so the enter-room observer knows which room to
     * open; reading it before any tap would throw because it is lateinit.
     */
    private lateinit var liveModel: LiveModel
    /**
     * Accumulated list across pages: created in initView, cleared when a result is not a
     * load-more, and passed whole to ViewerLiveActivity.
     */
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    /**
     * Page number sent with the next load-more request, replaced by each successful response's
     * npi; the value -1 means there is no further page.
     */
    private var ONREFRESH: Int=1
    /**
     * True only between a load-more request and its result, telling the observer to append instead
     * of replace.
     */
    private var isLoadMore: Boolean=false
    private var isRefresh: Boolean=false
    /**
     * Page size, sent as a string with every list request.
     */
    private val limit=200

    private lateinit var chatAdapter: LiveChatAdapter

    /**
     * The loading dialog shown first stays up until the network check fails, the password dialog
     * is cancelled, or an enter-room or toast result arrives. isHeader is not read.
     */
    private fun clickListItem(pos: Int, datas: List<LiveModel>, isHeader: Boolean) {

        LoadingDialog.getInstance().showLoadingDialog(activity)

        if (!Utility.isConnectNet(activity!!)) {
            ToastUtils.showToast(activity,"请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()

            return
        }
        // A negative position is clamped to 0, so the first item is opened instead.
        var pos = pos
        if (pos < 0) {
            pos = 0
        }

        // A room_password of "1" marks a locked room that needs a password first; any other value,
        // null included, enters directly.
        if (datas[pos].room_password!=null&&datas[pos].room_password=="1"){

            val deblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragmentDialog.isCancelable = false
            // The dialog gets the position and room id and hands them back with the typed
            // password, so the item is looked up again through mPosition.
            deblockingFragmentDialog.setPosition(pos,datas[pos].avRoomId)
            deblockingFragmentDialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener{
                override fun setCheckoutPass(mPosition: Int,roomId:String, pwd:String)
                {
                    liveModel=datas[mPosition]
                    if(roomId==liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    }else{
                        ToastUtils.showToast(activity,"密码错误，请重新输入")

                    }
                }

                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            deblockingFragmentDialog.show(childFragmentManager,"dialog")
        }else {

            liveModel = datas[pos]
            enterRoom(liveModel.avRoomId)
        }
    }
    /**
     * Without a password the default empty string is sent.
     */
    private fun enterRoom(ruid: String, pwd: String="") {
        viewModel.enterroom(ruid,pwd)
    }

    override fun onDestroy() {
        super.onDestroy()

    }


    private fun initViews(view: View) {

        chatAdapter=LiveChatAdapter()

        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).text="尚未有主播开播哦"


        val layoutManager= GridLayoutManager(context,2)
        layoutManager.orientation= LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager=layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter=chatAdapter

        //下拉刷新、加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Refresh always asks for page 1, and the observer then replaces the list because
                // isLoadMore is false.
                viewModel.getChatLiveList(UserInfoManager.getUserIdtoString(), "lt",limit.toString(),"2", "1")
                isLoadMore = false
                isRefresh = true

                // Turns load-more back on after an end-of-list load switched it off.
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
                refreshlayout.finishRefresh()
            }
        })
       requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
      requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {

                // When the last response reported -1 there are no more pages: the page resets to
                // 1, a toast is shown and load-more stays disabled until the next refresh.
                if (ONREFRESH == -1) {


                    ONREFRESH = 1
                    isLoadMore = false
                    ToastUtils.showToast(activityContext,"没有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                    refreshlayout.finishLoadMore()
                    return
                }
                isLoadMore = true
                viewModel.getChatLiveList(UserInfoManager.getUserIdtoString(), "lt",limit.toString(),"2", ONREFRESH.toString())
                isRefresh = false
                // Hides the load-more footer after 2000 ms instead of waiting for the result.
                refreshlayout.finishLoadMore(2000)
            }
        })

        chatAdapter.setOnItemClickListener { _, _, i -> clickListItem(i, chatAdapter.getData(), false) }

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }


    /**
     * Each resume resets paging and fetches page 1 again, so the list is rebuilt when the user
     * comes back from a room.
     */
    override fun onResume() {
        super.onResume()
        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1
        viewModel.getChatLiveList(UserInfoManager.getUserIdtoString(), "lt",limit.toString(),
            "2", "1")
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()

    }

    override fun initData(savedInstanceState: Bundle?) {

    }


    override fun observeLiveData() {

        viewModel.getChatLiveList.observe(this, Observer<CommonListResult<LiveModel>?> {

            (it)?.let {

                // On a failed code only the message is shown; the list and the page number stay
                // unchanged.
                if (HttpFunction.isSuc((it).code.toString())) {

                    // Visibility follows only this response's size, not the merged list.
                    if ((it).data.size == 0) {

                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility =
                            View.GONE

                    }

                    // Stores the response's npi as the next page to request; -1 stops paging in
                    // onLoadMore.
                    ONREFRESH = (it).npi

                    if (!isLoadMore) {
                        parcelableArrayList.clear()
                    }
                    parcelableArrayList.addAll((it).data)
                    isLoadMore = false

                    // Gives the adapter a copy, so later clear and addAll calls on
                    // parcelableArrayList do not change the adapter's data directly.
                    chatAdapter.setNewData(ArrayList(parcelableArrayList))

                    chatAdapter.notifyDataSetChanged()

                } else {
                    ToastUtils.showToast(activityContext, it.message)                }

            }
        })

        viewModel.enterModelLiveData.observe(this, { it ->

           (it)?.let {
               LoadingDialog.getInstance().cancelLoadingDialog()
               if (HttpFunction.isSuc((it).code.toString())) {

                   // A blacklisted user gets an alert dialog instead of entering.
                   if (!it.data.isBlacklist) {

                       liveModel.show=false

                       // Records the host uid as browsed, then opens the room with the tapped
                       // item, the enter response data and the whole loaded list.
                       SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                       ViewerLiveActivity.startToViewerLive(activity, liveModel, it.data, parcelableArrayList)
                   } else {

                       CommDialog().CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                   }


               } else {

                   ToastUtil.show(context, (it).message)
               }
           }



        })

        // Any toast text from the view model is shown and also closes the loading dialog, so it
        // does not stay up after such a message.
        viewModel.showToastLiveData.observe(this, { it ->
            ToastUtil.show(context, (it))
            LoadingDialog.getInstance().cancelLoadingDialog()
        })

    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initView(view: View) {

        // Must exist before initViews wires the listeners and before the first result reaches the
        // observer.
        parcelableArrayList= ArrayList()
        initViews(view)


    }


    override fun onClick(p0: View) {



    }
    companion object {
        fun newInstance(): TabChatFragemnt {

            return TabChatFragemnt()
        }
    }
}
