/*
 * BaseQuickAdapter calls convert for each bound row. convert fills in the text, then wires the row
 * tap and the delete button to whatever onClick holds at the moment of the tap. While onClick is
 * null, taps do nothing.
 */
package com.quararen.c2cmsg.chatroom

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.ConversationBean
import com.quararen.c2cmsg.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Private conversation rows: name, last message, time, unread count; tap and delete go to onClick. */
class ChatListAdapter : BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.item_tab_message) {

    interface OnItemClickListener {
        fun onItemClick(auid: String?, nickName: String?, faceUrl: String?)
        fun onDelChat(peer: String)
    }

    var onClick: OnItemClickListener? = null
    private var fragmentManager: FragmentManager? = null
    private var type = 0

    fun setUserData(fragmentManager: FragmentManager, type: Int) {
        this.fragmentManager = fragmentManager
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: ConversationBean) {
        // A null nickname falls back to the user id.
        helper.setText(R.id.tvName, item.nickname ?: item.user_id)
        helper.setText(R.id.tvContent, item.content)
        // time is in seconds and is multiplied by 1000 for Date. A value of zero or below blanks
        // the label.
        helper.setText(R.id.tvTime, if (item.time > 0) SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(item.time * 1000)) else "")
        helper.setText(R.id.tvUnread, item.unReadNum.toString())
        // The count text is set even at zero, but the badge shows only above 0.
        helper.getView<View>(R.id.tvUnread).visibility = if (item.unReadNum > 0) View.VISIBLE else View.GONE
        // The tap passes user_id, not identifier, along with the nickname and face. Delete passes
        // user_id as the peer.
        helper.itemView.setOnClickListener { onClick?.onItemClick(item.user_id, item.nickname, item.face) }
        helper.getView<View>(R.id.tvDelete).setOnClickListener { onClick?.onDelChat(item.user_id) }
    }
}
