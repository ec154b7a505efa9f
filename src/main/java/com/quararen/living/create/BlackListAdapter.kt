/*
 * Shows blacklist entries as rows and reports button taps to a listener. setBlackUsers replaces
 * the list and redraws it. Each bound row shows the ID, avatar and nickname, plus a button whose
 * text and background depend on is_black. A tap calls the OnItemChatClickListener registered
 * through setOnItemChatClickListener. If no listener is set, the tap does nothing.
 */
package com.quararen.living.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.BlackUserBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_item_black_list.view.*
import org.jetbrains.anko.backgroundResource

/**
 * 黑名单设置的adapter
 */
class BlackListAdapter : RecyclerView.Adapter<BlackListAdapter.ViewHolder>() {

    private var blackUsers = ArrayList<BlackUserBean.ListBean>()

    override fun getItemCount(): Int {
        return blackUsers.size
    }

    /**
     * Keeps the caller's list by reference, so later changes to it need another refresh to show.
     */
    fun setBlackUsers(data: ArrayList<BlackUserBean.ListBean>) {
        blackUsers = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_black_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindBlackUser(blackUsers[position])
    }

    /**
     * Can be called before or after rows are bound, because each tap reads the field when it
     * happens.
     */
    fun setOnItemChatClickListener(onItemChatClickListener: OnItemChatClickListener) {
        chatListener = onItemChatClickListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindBlackUser(bean: BlackUserBean.ListBean) {
            itemView.user_id.text = "ID:${bean.uid}"
            ImgUtil.loadCircleCropped(itemView.context, bean.avatar, itemView.user_icon)
            itemView.user_nick.text = bean.nickname

            // A value of 1 means the user is already blocked, so the button offers removal; any
            // other value offers adding.
            if (bean.is_black == 1) {
                //拉黑
                itemView.delete_btn.text = "移除黑名单"
                itemView.delete_btn.backgroundResource = R.drawable.set_btn_removeblacklist_n
            } else {
                //取消拉黑
                itemView.delete_btn.text = "加入黑名单"
                itemView.delete_btn.backgroundResource = R.drawable.set_btn_joinblacklist_n
            }

            // The button reports the tap but changes nothing itself; the row changes only when new
            // data is set.
            itemView.delete_btn.setOnClickListener {
                if (chatListener != null) {
                    chatListener!!.onItemChatClick(bean, bean.uid)
                }
            }
        }
    }

    interface OnItemChatClickListener {
        /**
         * uid repeats bean.uid so handlers can use it without reading the bean.
         */
        fun onItemChatClick(bean: BlackUserBean.ListBean, uid: String)
    }

    /**
     * Null until setOnItemChatClickListener runs, which is why the tap handler checks it first.
     */
    private var chatListener: OnItemChatClickListener? = null
}
