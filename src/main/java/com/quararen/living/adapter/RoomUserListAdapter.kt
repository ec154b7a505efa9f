/*
 * Shows the users of a room as a RecyclerView list, one row per UserInfo, and passes row taps to a
 * WordClickListener. The list and the listener come from the constructor and are kept for the
 * adapter's lifetime. onCreateViewHolder inflates a row, and onBindViewHolder hands the entry at
 * that position to the holder, which fills the row and wires its tap. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.quararen.living.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.callback.WordClickListener
import com.calrovel.live.utils.DrawableUtility
import kotlinx.android.synthetic.main.chatting_item_user_list.view.*

class RoomUserListAdapter : RecyclerView.Adapter<RoomUserListAdapter.ViewHolder> {

    private var userList: ArrayList<UserInfo>
    private var listener: WordClickListener

    constructor(userList: ArrayList<UserInfo>, listener: WordClickListener) : super() {
        this.userList = userList
        this.listener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindUser(userList[position])
    }

    override fun getItemCount(): Int = userList.size

    // The parent is passed with attachToRoot false, so the row gets the parent's layout params but
    // RecyclerView still attaches it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.chatting_item_user_list, parent, false)
        )

    // Declared inner so the tap handler can reach the adapter's listener.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindUser(bean: UserInfo) {
            // Only sex 1 gets the boy badge; every other value, including 0, gets the girl badge.
            if (bean.sex == 1) {
                itemView.user_age.setBackgroundResource(R.drawable.btn_icon_boy_n)
            } else {
                itemView.user_age.setBackgroundResource(R.drawable.btn_icon_girl_n)
            }
            itemView.user_id.text = "ID:" + bean.good_number
            // The level is converted with toInt() and DrawableUtility.getVipLevel maps it to a
            // background resource.
            itemView.ivVipLevel.setBackgroundResource(DrawableUtility.getVipLevel(bean.vip_level.toInt()))
            ImgUtil.loadCircleCropped(itemView.context, bean.avatar, itemView.user_icon)
            itemView.user_nick.text = bean.nickname

            // The handler is replaced on every bind, so a recycled row reports the bean it now
            // shows, not the one it showed before.
            itemView.setOnClickListener {
                listener.onUserInfoClick(it, bean)
            }
        }
    }
}
