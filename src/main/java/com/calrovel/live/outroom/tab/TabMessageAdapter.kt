/*
 * Binds each conversation into an item_tab_message row and reports taps through
 * OnItemClickListener. A tap on the row passes the peer id, group name and nickname, and whether
 * it is a group conversation. The delete label passes only user_id. With no listener set, taps do
 * nothing.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import android.widget.ImageView
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.ConversationBean
import com.tencent.imsdk.v2.V2TIMConversation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The messages tab's conversation rows: avatar, name, last message, time and unread count. A tap opens
 * the chat (fan group or private), the delete label removes the conversation.
 */
class TabMessageAdapter : BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.item_tab_message) {

    interface OnItemClickListener {
        fun onDelChat(peer: String)
        fun onGoChat(auid: String?, groupName: String?, anchorName: String?, isGroup: Boolean)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ConversationBean) {
        val isGroup = item.conversationType == V2TIMConversation.V2TIM_GROUP
        GlideHelper.loadCircleHead(helper.getView<ImageView>(R.id.ivHead), item.face)
        // A null nickname shows the user id instead.
        helper.setText(R.id.tvName, item.nickname ?: item.user_id)
        helper.setText(R.id.tvContent, item.content)
        // item.time is in seconds and is multiplied by 1000 for Date's milliseconds; 0 or less
        // shows no time.
        helper.setText(R.id.tvTime, if (item.time > 0) SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(item.time * 1000)) else "")
        helper.setText(R.id.tvUnread, item.unReadNum.toString())
        // The count text is always set, but the badge is hidden when there are no unread messages.
        helper.getView<View>(R.id.tvUnread).visibility = if (item.unReadNum > 0) View.VISIBLE else View.GONE
        // Both listeners are set again on each bind, so a recycled row reports the item it was
        // bound to last.
        helper.itemView.setOnClickListener { listener?.onGoChat(item.user_id, item.groupName, item.nickname, isGroup) }
        helper.getView<View>(R.id.tvDelete).setOnClickListener { listener?.onDelChat(item.user_id) }
    }
}
