/*
 * Lists rooms in a two-column grid, in one of two modes chosen by the parent fragment. Under
 * HomeFragment it shows the voice list from getVoiceLiveList in voiceAdapter, as a single page; a
 * tap joins the voice room through RoomJoinOpt. Otherwise it pages the "cy" list into roomList and
 * talentAdapter. loadList records the page it asks for in nextPage, so the reply observer knows
 * whether to replace or append. A tap enters the room, asking first for a password if the room is
 * locked. roomList is refilled from page 1 on every resume.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.R
import com.calrovel.live.fragment.HomeFragment
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.quararen.base.helper.RoomJoinOpt
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The talent-show list ("cy"): rooms in two columns, pull to refresh, load the next page, enter a
 * room (a locked one asks for its password first). As the home page's third page (语音,
 * HomeFragment's tabFragmentAudio) it lists the hot voice rooms instead; a tap joins the voice room.
 */
class TabTalentFragemnt : BaseLazyFragment<TabViewModel>() {

    companion object {
        fun newInstance() = TabTalentFragemnt()
    }

    private val limit = 200
    /** Next page asked for by load-more; -1: no more. */
    private var nextPage = 1
    private val roomList = ArrayList<LiveModel>()
    private lateinit var liveModel: LiveModel
    private lateinit var talentAdapter: LiveTalentAdapter
    private val voiceAdapter = LiveListAudioAdapter()
    /**
     * Read on each use, so it depends on the parent at that moment, not when the fragment was
     * made.
     */
    private val voice get() = parentFragment is HomeFragment

    override fun requestLayoutId(): Int = R.layout.fragment_tab_list

    override fun initData(argments: Bundle?) {}

    override fun initView(view: View) {
        talentAdapter = LiveTalentAdapter()
        view.findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        view.findViewById<TextView>(R.id.tvEmptyText).text = "尚未有主播开播哦"
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // Only one of the two adapters is attached; the other still gets its click listener below.
        recyclerView.adapter = if (voice) voiceAdapter else talentAdapter
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.srTabLayout)
        // A refresh starts over from page 1 and turns load-more back on, since reaching the end
        // turns it off.
        refreshLayout.setOnRefreshListener {
            loadList("1")
            refreshLayout.setEnableLoadMore(true)
            it.finishRefresh()
        }
        refreshLayout.setOnLoadMoreListener {
            // -1 comes from a voice reply or from the server's npi, and means no page is left to
            // ask for.
            if (nextPage == -1) {
                ToastUtils.showToast(activityContext, "没有更多了")
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadList(nextPage.toString())
            }
            it.finishLoadMore()
        }
        // clickListItem reads talentAdapter.data, so it belongs only to the talent list.
        talentAdapter.setOnItemClickListener { _, _, position -> clickListItem(position) }
        voiceAdapter.setOnItemClickListener { _, _, position -> RoomJoinOpt.joinRoom(activityContext, voiceAdapter.data[position].chat_room_id) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun observeLiveData() {
        viewModel.voiceLiveData.observe(this, Observer {
            // A null value is skipped.
            if (it == null) return@Observer
            // One list, no further pages.
            nextPage = -1
            // A missing data or list shows an empty list.
            voiceAdapter.setNewData(it.data?.list ?: ArrayList())
            requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility =
                if (voiceAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.getTalentLiveList.observe(this, Observer {
            if (it == null) return@Observer
            // On a failure code the old rows stay and only the message is shown.
            if (!HttpFunction.isSuc(it.code.toString())) {
                ToastUtils.showToast(activityContext, it.message)
                return@Observer
            }
            // Page 1 replaces the list; a later page is added to it.
            if (nextPage == 1) roomList.clear()
            roomList.addAll(it.data)
            // The server's next page index; -1 ends paging in the load-more listener.
            nextPage = it.npi
            // A copy is handed over, so roomList stays separate from the adapter's list.
            talentAdapter.setNewData(ArrayList(roomList))
            requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility =
                if (roomList.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.enterModelLiveData.observe(this, Observer {
            // Closes the loading dialog that clickListItem showed.
            LoadingDialog.getInstance().cancelLoadingDialog()
            // No code check is made here; a blacklisted result shows a dialog, and anything else
            // opens the room.
            if (it.data.isBlacklist) {
                CommDialog().CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
            } else {
                // Records the host as browsed before opening the room.
                SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                // liveModel is the room last tapped; roomList itself is passed.
                ViewerLiveActivity.startToViewerLive(activity, liveModel, it.data, roomList)
            }
        })
        viewModel.showToastLiveData.observe(this, Observer {
            ToastUtils.showToast(activityContext, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })
    }

    private fun loadList(page: String) {
        // Must come before the request, as the talent observer reads it to choose replace or
        // append.
        nextPage = page.toInt()
        // Voice mode makes one request with no page.
        if (voice) return viewModel.getVoiceLiveList()
        viewModel.getTalentLiveList(UserInfoManager.getUserIdtoString(), "cy", limit.toString(), "2", page)
    }

    private fun clickListItem(position: Int) {
        // Stored for the enter observer, which reads it when the reply arrives.
        liveModel = talentAdapter.data[position]
        LoadingDialog.getInstance().showLoadingDialog(activity)
        // A room_password of "1" asks for the password in a non-cancelable dialog first.
        if (liveModel.room_password == "1") {
            val dialog = DeblockingFragmentDialog()
            dialog.isCancelable = false
            dialog.setPosition(position, liveModel.avRoomId)
            dialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun setCheckoutPass(position: Int, roomId: String, pwd: String) {
                    // Enters with the room id given to setPosition and the password typed in.
                    viewModel.enterroom(roomId, pwd)
                }

                override fun cancelDialog() {
                    // Cancelling hides the loading dialog, and no request is sent.
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
            dialog.show(childFragmentManager, "dialog")
        } else {
            viewModel.enterroom(liveModel.avRoomId, "")
        }
    }

    /**
     * super.onResume runs the one-time setup in BaseLazyFragment first, so adapters and observers
     * exist before loadList runs; the list then reloads from page 1 on every resume.
     */
    override fun onResume() {
        super.onResume()
        loadList("1")
    }
}
