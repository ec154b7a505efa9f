/*
 * Shows a paged list of broadcasts loaded through BroadcastVm, using pull-to-refresh and load-more
 * on srTabLayout. The fragment keeps one page counter that both the request side and the LiveData
 * observer use. Refresh resets it to 1 and load-more increments it, and the observer replaces the
 * list on page 1 and appends on any other page. The "type" argument decides whether the send box
 * is shown and which joinRoom overload is used when a row is tapped. A send with code 200 triggers
 * a reload of page 1.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.room.BroadcastBean
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.c2cmsg.viewModel.BroadcastVm
import com.galmeto.base.utils.GlideHelper
import kotlinx.android.synthetic.main.fragment_broadcast_list.*
import java.util.ArrayList

class BroadcastFriendFragment : BaseFragment() {
    companion object {
        /**
         * initViewData reads the type back under the same "type" key; 1 enables the input box.
         */
        fun newInstance(type: Int): BroadcastFriendFragment {
            val f = BroadcastFriendFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            f.arguments = bundle
            return f
        }
    }

    @vm
    lateinit var broadcastVm: BroadcastVm
    var broadcastType = 0
    private lateinit var mAdapter: BroadcastFriendAdapter
    /**
     * This is a 1-based page counter. observeLiveData compares it with 1 to choose between replace
     * and append, so it has to match the page whose response is arriving.
     */
    var page = 1
    class BroadcastFriendAdapter :
        BaseQuickAdapter<BroadcastBean, BaseViewHolder>(R.layout.item_broadcast_friend_list, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: BroadcastBean) {
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivHeadImg), item.uavatar)
            helper?.setText(R.id.tvNickname, item.unickname)
            helper?.setText(R.id.tvContent, item.content)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_broadcast_list
    }

    override fun initViewData() {
        val type = arguments?.getInt("type")
        if(type == 1){
            inputView.visibility = View.VISIBLE
        }else{
            inputView.visibility = View.GONE
        }
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        broadcastRv.layoutManager = mLayoutManager
        // The first request goes out before the adapter is attached; its result is delivered
        // through observeLiveData.
        broadcastVm.loadBroadcastList(page)
        mAdapter = BroadcastFriendAdapter()
        broadcastRv.adapter = mAdapter
        srTabLayout.setOnRefreshListener { it ->
            page = 1
            broadcastVm.loadBroadcastList(page)
        }
        // Example: with page 1 on screen, load-more sets page to 2 and the response is appended
        // below the existing rows.
        srTabLayout.setOnLoadMoreListener { it ->
            page++
            broadcastVm.loadBroadcastList(page)
        }
        btnSend.setOnClickListener {
            val input = inputEt.text.toString();
            // Empty text is ignored. After a send the field is cleared and the keyboard hidden;
            // the list itself reloads in the sendBroadcastResult observer.
            if (input.isNotEmpty()) {
                broadcastVm.sendBroadcast(input)
                inputEt.text.clear()
                KeyboardUtils.hideSoftInput(activity!!)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as BroadcastBean
            // Type 1 passes true as the extra joinRoom argument. A null room_id throws at the !!
            // in both branches.
            if(type == 1){
                RoomJoinOpt.joinRoom(activity!!, bean.room_id!!, true)
            }else{
                RoomJoinOpt.joinRoom(activity!!, bean.room_id!!)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun observeLiveData() {
        broadcastVm.broadcastListData().observe(this, Observer {
            // Only page 1 toggles the empty view and replaces the data; later pages append and
            // leave the empty view as it was.
            if (page == 1){
                if(it.data.size == 0){
                    llEmptyView.visibility = View.VISIBLE;
                }else{
                    llEmptyView.visibility = View.GONE;
                }
                mAdapter.setNewData(it.data)
            }else{
                mAdapter.addData(it.data)
            }
            // Both spinners are stopped on every response, whichever gesture started the load.
            srTabLayout.finishRefresh();srTabLayout.finishLoadMore()

        })

        broadcastVm.sendBroadcastResult().observe(this, Observer {
            // Only code 200 reloads. The reload sets page back to 1, so the observer replaces the
            // whole list.
            if(it.code == 200){
                page = 1
                broadcastVm.loadBroadcastList(page)
            }
        })




    }


}
