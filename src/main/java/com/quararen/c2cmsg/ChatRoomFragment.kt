/*
 * Runs a group chat screen on Tencent IM's V2TIM API. initViewData resolves the group id from the
 * arguments, sets up the list and registers a new-message listener. It also fetches up to 20
 * history messages. The history, the live messages and the user's own sent messages all pass
 * through show, which keeps only text messages and skips any msgID already listed. The send button
 * posts the trimmed text to the group unless the no_wards argument is 1. The listener is removed
 * when the view is destroyed.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.utils.TCUtils
import com.quararen.base.BaseFragment
import com.quararen.toast.ToastUtil
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * A fan group's chat room: the group's text messages (history, then new ones as they come) with the
 * sender's nickname, and an input that sends to the group unless the user is muted there (isNoWords 1).
 */
class ChatRoomFragment : BaseFragment() {
    /**
     * The group id used to match incoming messages, fetch history and send.
     */
    private lateinit var peer: String
    /**
     * Messages in display order, shared by show and the adapter.
     */
    private val messages = ArrayList<V2TIMMessage>()
    private lateinit var list: RecyclerView

    /**
     * Of the arguments stored here, initViewData reads conv_peer and no_wards.
     */
    companion object {
        @JvmStatic
        fun newInstance(peer: String, isNoWords: Int, anchorName: String, chatName: String, fansLevel: Int) =
            ChatRoomFragment().apply {
                arguments = Bundle().apply {
                    putString("conv_peer", peer)
                    putInt("no_wards", isNoWords)
                    putString("Anchor_Name", anchorName)
                    putString("Chat_Name", chatName)
                    putInt("Fans_Level", fansLevel)
                }
            }
    }

    /**
     * Receives new messages from every conversation, so messages for other groups are ignored.
     */
    private val listener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            if (msg?.groupID == peer) show(msg)
        }
    }

    override fun getLayoutId() = R.layout.fragment_chat_room

    override fun initViewData() {
        // Must run before the listener and the history fetch, which both compare against or use
        // peer.
        peer = TCUtils.addImPrefix(requireArguments().getString("conv_peer"))
        val input = requireView().findViewById<EditText>(R.id.et_content)
        list = requireView().findViewById(R.id.rv_chat)
        // Rows stack from the bottom, so a short chat sits next to the input.
        list.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        list.adapter = Adapter()
        // The listener is registered before history is fetched, so a message arriving in between
        // is not missed; a message that shows up through both paths is kept once by the msgID
        // check.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
        // Asks for up to 20 messages with no anchor message, which is the latest page.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(peer, 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(history: List<V2TIMMessage>) {
                // Walks the fetched list in reverse order, with each message going through show's
                // text and duplicate checks.
                history.reversed().forEach { show(it) }
            }

            // On failure the list simply starts empty and fills with live messages.
            override fun onError(code: Int, desc: String?) {}
        })
        requireView().findViewById<View>(R.id.tv_send).setOnClickListener {
            // Whitespace-only input becomes empty and is not sent.
            val text = input.text.toString().trim()
            // The mute check comes first, so a muted user gets the notice even with empty input.
            if (requireArguments().getInt("no_wards") == 1) {
                ToastUtil.show(context, "您已被禁言")
            } else if (text.isNotEmpty()) {
                val msg = V2TIMManager.getMessageManager().createTextMessage(text)
                // A null receiver and peer as group id send to the group, with priority 0, offline
                // users included and no push info.
                V2TIMManager.getMessageManager().sendMessage(msg, null, peer, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(sent: V2TIMMessage) {
                        // The input is cleared only on success, so text from a failed send stays
                        // for retrying.
                        input.setText("")
                        // Shows the sent message at once; if it also arrives through the listener,
                        // the msgID check keeps one copy.
                        show(sent)
                    }

                    override fun onError(code: Int, desc: String?) {
                        ToastUtil.show(context, desc)
                    }

                    override fun onProgress(progress: Int) {}
                })
            }
        }
    }

    private fun show(msg: V2TIMMessage) {
        // Dedupes by a linear scan over every listed message.
        if (msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT || messages.any { it.msgID == msg.msgID }) return
        messages.add(msg)
        // Appends one row and scrolls to it so the newest message is in view.
        list.adapter?.notifyItemInserted(messages.size - 1)
        list.scrollToPosition(messages.size - 1)
    }

    override fun onDestroyView() {
        // Without this, the manager would keep calling show, which uses this view's list.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
        super.onDestroyView()
    }

    /**
     * An inner class so it reads the fragment's messages list directly.
     */
    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room_msg, parent, false)) {}

        override fun getItemCount() = messages.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val msg = messages[position]
            // The user's own messages get a fixed self label; other messages get the sender's
            // nickname.
            holder.itemView.findViewById<TextView>(R.id.tvNickname).text = if (msg.isSelf) "我" else msg.nickName
            holder.itemView.findViewById<TextView>(R.id.tvContent).text = msg.textElem.text
        }
    }
}
