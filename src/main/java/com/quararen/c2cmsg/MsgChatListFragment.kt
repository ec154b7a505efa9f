/*
 * Shows the user's one-to-one chat conversations from the Tencent IM SDK in a list and opens a
 * group-info dialog for a tapped entry. loadConversations fetches the first 100 conversations,
 * keeps the C2C ones that have a last message, converts each with ImHelper and passes the list
 * with the refresh callback to c2cMsgVm.getAllConversationInfo. The list is reloaded on resume, on
 * each new message and after a successful delete. A tap stores the peer's auid and face URL and
 * asks the view model for group info, and the groupInfoLiveData observer later builds the dialog
 * from those stored values.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.ContextMenu
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.vmannotation.vm
import com.quararen.base.CommonRecyclerFragment
import com.quararen.base.been.ConversationBean
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.c2cmsg.chatroom.ChatListAdapter
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.refresh.IEmptyView
import com.galmeto.base.utils.TCUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

class MsgChatListFragment : CommonRecyclerFragment<ConversationBean>(), C2CimMsgListener,
    ImHelper.OnUnReadMsgListener {

    companion object {
        /**
         * The type is stored in the arguments under "type", which initViewData reads back; without
         * arguments, type stays 0.
         */
        fun newInstance(type: Int): MsgChatListFragment {
            val msgChatListFragment = MsgChatListFragment()
            val b = Bundle()
            b.putInt("type", type)
            msgChatListFragment.arguments = b
            return msgChatListFragment
        }
    }

    var type = 0

    @vm
    lateinit var c2cMsgVm: C2CMsgVm
    private val adapter by lazy { ChatListAdapter() }
    private val layoutManager by lazy { LinearLayoutManager(context) }
    /**
     * The Int passed by the base class is ignored, so every fetch reloads the same first page of
     * conversations.
     */
    private val fetcherFuc: (Int) -> Unit = { loadConversations() }
    /**
     * These hold the last tapped item until the group-info response arrives, because the observer
     * needs them.
     */
    private var auid: String? = null
    private var nickName: String? = null
    private var faceUrl: String? = null

    override fun registerListener() {
        // Both supertypes provide registerListener, so Kotlin requires the override to name one;
        // this picks the C2CimMsgListener version.
        super<C2CimMsgListener>.registerListener()
    }

    override fun initViewData() {
        registerListener()
        // Only with arguments present is the IM listener added, the base setup run and the loading
        // view shown; the click handler below is attached either way.
        arguments?.let {
            type = it.getInt("type")
            ImHelper.addImListener(this)
            super.initViewData()

            getContainerView()?.showLoading()
            (adapter as? ChatListAdapter)?.run {
                setUserData(childFragmentManager, type)
            }
        }
        //点击列表的
        (getAdapter() as ChatListAdapter).run {
            //设置列表的点击事件监听器，根据事件类型进行不同的处理
            onClick =
                object : ChatListAdapter.OnItemClickListener {
                    /**
                     * 当列表项被点击时触发
                     * @param auid 对方的用户标识
                     */
                    override fun onItemClick(auid: String?, nickName: String?, faceUrl: String?) {
                        this@MsgChatListFragment.auid = auid
                        this@MsgChatListFragment.nickName = nickName
                        this@MsgChatListFragment.faceUrl = faceUrl
                        // The suffix is removed only for the request; the stored auid keeps its IM
                        // form.
                        c2cMsgVm.fansGroupMsgInfo(TCUtils.delImSuffix(auid))
                    }

                    /**
                     * 当列表项请求删除会话时触发
                     * @param peer 会话对方的标识
                     */
                    override fun onDelChat(peer: String) {
                        // The peer gets the IM prefix before deletion, so the id matches what the
                        // IM layer expects.
                        val uid = TCUtils.addImPrefix(peer)
                        // A false return means the request was not issued and gives the same toast
                        // as an async error; only success reloads the list.
                        if (!c2cMsgVm.deleteConversation2(
                                uid,
                                object : V2TIMCallback {
                                    override fun onSuccess() {
                                        loadConversations()
                                    }

                                    override fun onError(p0: Int, p1: String?) {
                                        Toast.makeText(
                                            requireActivity(),
                                            "删除失败",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                })
                        ) {
                            Toast.makeText(requireActivity(), "删除失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        }
    }

    override fun observeLiveData() {
        // Each emission builds a new dialog from the auid and faceUrl of the latest tap plus
        // fans_name and fans_level from the response, with 0 passed as a fixed value.
        c2cMsgVm.groupInfoLiveData.observe(this,Observer{
            val fansGroupInfoFragmemt = MsgGroupChatDialog()
            fansGroupInfoFragmemt.updateUserInfo(
                auid,
                faceUrl,
                it.data.fans_name,
                0,
                it.data.fans_level
            )
            fansGroupInfoFragmemt.show(fragmentManager)
        })
    }

    //c2c消息列表数据获取
    fun loadConversations() {
        val conversations = mutableListOf<ConversationBean>()
        // Paging starts at 0 with a count of 100, so conversations beyond the first 100 are never
        // shown.
        V2TIMManager.getConversationManager()
            .getConversationList(0, 100, object :
                V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    // If the result or its list is null, getAllConversationInfo is not called at
                    // all.
                    result?.conversationList?.let { conversationList ->
                        conversationList.forEach {
                            /*最后一个Message 不为空且类型为 C2C*/
                            if (null != it.lastMessage && it.type == V2TIMConversation.V2TIM_C2C) {
                                conversations.add(ImHelper.convert2ImConversation(it))
                            }
                        }
                        c2cMsgVm.getAllConversationInfo(conversations, getSmartRefreshCall())
                    }
                }

                // On error an empty list is handed on, so the refresh ends as it does with no
                // conversations.
                override fun onError(p0: Int, p1: String?) {
                    c2cMsgVm.getAllConversationInfo(conversations, getSmartRefreshCall())
                }
            })
    }


    override fun onLoadStateChanged(state: Int) {
        // State -1 calls showLoading(false) and then shows the container's loading view.
        if (state == -1) {
            showLoading(false)
            getContainerView()?.showLoading()
        }
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun getFetcher(): (Int) -> Unit {
        return fetcherFuc
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }


    /**
     * Every incoming message triggers a full reload, and true is always returned.
     */
    override fun onNewMessage(m: C2CMsg): Boolean {
        loadConversations()
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the list after the user returns from a chat or
        // another screen.
        loadConversations()
    }

    override fun getAdapter(): BaseQuickAdapter<ConversationBean, *> {
        return adapter
    }

    override fun createEmptyView(): IEmptyView {
        return CommonEmptyView(activity).apply {
            setEmptyTips("暂无新消息哦~")
            setEmptyIcon(R.drawable.icon_chat_message_none)
        }
    }

    /**
    会话列表的上下文菜单
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val inflater = activity?.menuInflater
        // When the fragment has no activity, the inflater is null and the menu gets no items.
        inflater?.inflate(R.menu.chat_menu_conversation, menu)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here pairs with addImListener in initViewData, so a destroyed
        // fragment no longer receives IM callbacks.
        ImHelper.removeImListener(this)
        detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
