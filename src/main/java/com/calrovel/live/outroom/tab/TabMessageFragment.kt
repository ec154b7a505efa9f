/*
 * Shows a message tab: a conversation list under a header with two official-message rows, system
 * and activity, each showing its last message, time and unread badge. Data arrives through the
 * view model's LiveData. The office summary fills the header, conversation lists replace the
 * adapter data, and a new-message event flags the host activity and reloads conversations. Row
 * taps either delete a conversation, request group info and then open a group chat room, or route
 * to a one-to-one chat. Pull-to-refresh and every resume after the first reload both the office
 * summary and the conversations.
 */
package com.calrovel.live.outroom.tab

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.MessageViewModel
import com.calrovel.live.room.chat.ChatRoomActivity
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.OfficeMsgModel
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.TCUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TabMessageFragment : BaseFragment<MessageViewModel>() {
    private lateinit var mAdapter: TabMessageAdapter
    /**
     * Header views are assigned in initView, so setOfficeData must not run before initView.
     */
    lateinit var tvSystemMsg: TextView
    lateinit var tvSystemTime: TextView
    lateinit var tvSystemPoint: TextView
    lateinit var tvActivityMsg: TextView
    lateinit var tvActivityTime: TextView
    lateinit var tvActivityPoint: TextView
    /**
     * Cleared on the first onResume, so only later resumes trigger a reload.
     */
    var isFirstCome = true
    /**
     * These hold the most recently tapped row; the group-info and toast observers read them later,
     * so a second tap before a response overwrites what the first response will use.
     */
    private var mAuid: String? = null
    private var mGroupName: String? = null
    private var mAnchorName: String? = null

    override fun requestLayoutId(): Int {
        return R.layout.fragment_message_recyclerview
    }

    override fun initView(rootView: View?) {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        initTop(tvTitle)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        val recyclerview = requireView().findViewById<View>(R.id.recyclerview) as RecyclerView
        recyclerview.layoutManager = manager
        // The header is inflated without a parent, and the !! throws if mInflater is null at this
        // point.
        val headerView = mInflater!!.inflate(R.layout.header_message_layout, null, false)
        mAdapter = TabMessageAdapter()
        mAdapter.addHeaderView(headerView)
        // This finds the same RecyclerView as the earlier lookup; the header is attached before
        // the adapter is set.
        val recyclerView = requireView().findViewById<View>(R.id.recyclerview) as RecyclerView
        recyclerView.adapter = mAdapter
        val conSystem = headerView.findViewById<View>(R.id.conSystem)
        val conActivity = headerView.findViewById<View>(R.id.conActivity)
        tvSystemMsg = headerView.findViewById(R.id.tvSystemMsg)
        tvSystemTime = headerView.findViewById(R.id.tvSystemTime)
        tvSystemPoint = headerView.findViewById(R.id.tvSystemPoint)
        tvActivityMsg = headerView.findViewById(R.id.tvActivityMsg)
        tvActivityTime = headerView.findViewById(R.id.tvActivityTime)
        tvActivityPoint = headerView.findViewById(R.id.tvActivityPoint)

        // Both header rows open the same host activity with the same fragment name and differ only
        // in fragmentType: 1 for system, 2 for activity.
        conSystem.setOnClickListener {
            val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
            intent.putExtra("fragmentType", 1)
            intent.putExtra("FRAGMENTNAME", "OfficeMessageFragment")
            startActivity(intent)
        }
        conActivity.setOnClickListener {
            val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
            intent.putExtra("fragmentType", 2)
            intent.putExtra("FRAGMENTNAME", "OfficeMessageFragment")
            startActivity(intent)
        }
    }

    /**
     * This is an instance method, so a fragment must already exist to call it; it returns a new
     * fragment with an empty argument Bundle.
     */
    fun newInstance(): TabMessageFragment {
        val args = Bundle()
        val fragment = TabMessageFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initData(argments: Bundle?) {}

    override fun setViewData(savedInstanceState: Bundle?) {
        mAdapter.setOnItemClickListener(object : TabMessageAdapter.OnItemClickListener {

            // The peer id gets the IM prefix before deletion; only a successful delete reloads the
            // list, and a failure shows a short toast.
            override fun onDelChat(peer: String) {
                val peerId = TCUtils.addImPrefix(peer)
                if (viewModel.deleteConversationAndLocalMsgs(peerId)) {
                    viewModel.getGroupConversations()
                } else {
                    Toast.makeText(requireActivity(), "删除失败", Toast.LENGTH_SHORT).show()
                }
            }

            // Group rows do not open a chat directly; the suffix-stripped id requests fans-group
            // info, and the groupInfoLiveData observer opens the room using the stored auid and
            // anchor name.
            override fun onGoChat(auid: String?, groupName: String?, anchorName: String?, isGroup: Boolean) {
                mAuid = auid
                mGroupName = groupName
                mAnchorName = anchorName
                if (isGroup) {
                    viewModel.fansGroupMsgInfo(TCUtils.delImSuffix(auid))
                } else {
                    PRouter.navigate(context, ARouter.getInstance().build("/c2cmsg/chat").withString("userId", auid).withString("name", anchorName))
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                viewModel.sysPage()
                viewModel.getGroupConversations()

                // finishRefresh runs right after the requests are issued, so the spinner closes
                // without waiting for the data.
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
            }
        })
    }

    override fun observeLiveData() {
        // Observers are bound to the fragment itself as the lifecycle owner.
        viewModel.officeLiveData.observe(this, androidx.lifecycle.Observer {
            setOfficeData(it.data)
        })
        viewModel.newMessageLiveData.observe(this, androidx.lifecycle.Observer {
            (activity as TabMenuActivity).setNewMsgPoint(true)
            viewModel.getGroupConversations()
        })
        viewModel.conversationsLiveData.observe(this, androidx.lifecycle.Observer {
            mAdapter.setNewData(it)
        })
        viewModel.groupInfoLiveData.observe(this, androidx.lifecycle.Observer {
            ChatRoomActivity.ChatRoomNewInstance(
                context, mAuid, 0,
                mAnchorName, it.data.fans_name, it.data.fans_level
            )
        })
        // Each toast event also deletes the group conversation of the last-tapped auid before
        // showing the message.
        viewModel.showToastLiveData.observe(this, androidx.lifecycle.Observer {
            viewModel.delGroupConversation(TCUtils.addImPrefix(mAuid))
                Toast.makeText(requireActivity(),it,Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * @desc  设置数据
     * */
    private fun setOfficeData(data: OfficeMsgModel) {
        tvSystemMsg.text = data.system.last_msg
        tvSystemTime.text = data.system.time
        // The badge shows only a positive count; for example, unread_num 3 shows "3", while 0
        // hides the badge.
        if (data.system.unread_num > 0) {
            tvSystemPoint.visibility = View.VISIBLE
            tvSystemPoint.setText(data.system.unread_num.toString())
        } else {
            tvSystemPoint.visibility = View.GONE
        }
        tvActivityMsg.text = data.activity.last_msg
        tvActivityTime.text = data.activity.time
        if (data.activity.unread_num > 0) {
            tvActivityPoint.visibility = View.VISIBLE
            tvActivityPoint.setText(data.activity.unread_num.toString())
        } else {
            tvActivityPoint.visibility = View.GONE
        }
    }

    /**
     * This loads the office summary and registers the conversation listener, which feeds the
     * new-message and conversation LiveData.
     */
    fun getMessageData() {
        viewModel.sysPage()
        viewModel.setConversationListener()
    }

    private fun initTop(tv: View) {
        // The cast requires the title's parent to use margin layout params; the top margin pushes
        // the title below the status bar.
        val topl = tv.layoutParams as ViewGroup.MarginLayoutParams
        topl.topMargin = ScreenUtils.getStatusHeight(context)
        tv.layoutParams = topl
    }

    override fun onResume() {
        super.onResume()
        // The first resume only clears the flag; for example, returning from a chat screen later
        // reloads the header counts and the conversation list.
        if (!isFirstCome) {
            viewModel.sysPage()
            viewModel.getGroupConversations()
        }
        isFirstCome = false
    }
}
