/*
 * Feeds a RecyclerView with friend-making rows held in one shared items list. Callers load data
 * either as MakeFriendBean lists or as MsgBean messages, which are wrapped one by one into
 * MakeFriendBean. Each load either replaces or extends the list, then forces a full redraw. Each
 * row inflates the chatting_item_full_service_msg layout, and its holder binds the avatar,
 * nickname, message text, wealth level and a gender-styled age badge from the item at its
 * position. Tapping a row joins the room named by that item's room_id through RoomJoinOpt.
 */
package com.quararen.making_friends

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.MakeFriendBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.LevelView

import java.util.ArrayList

class MakingFriendsAdapter(private var context: Activity) : RecyclerView.Adapter<MakingFriendsAdapter.ViewHolder>() {


    /**
     * Backing list read by getItemCount and bind. getFriendList returns this same instance, so
     * edits made through it change what the adapter shows without any notify call.
     */
    var items: ArrayList<MakeFriendBean> = ArrayList()

    fun getFriendList():ArrayList<MakeFriendBean>{
        return items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun appendItems(msgs: ArrayList<MakeFriendBean>) {
        items.addAll(msgs)
        notifyDataSetChanged()
    }

    /**
     * The list is cleared before copying, so passing the items list itself as msgs would leave the
     * adapter empty.
     */
    fun replaceItems(msgs: List<MakeFriendBean>) {
        items.clear()
        items.addAll(msgs)
        notifyDataSetChanged()
    }

    fun replaceMessages(msgs: ArrayList<MsgBean>) {
        items.clear()
        msgs.forEach {
            items.add(MakeFriendBean(it))
        }
        notifyDataSetChanged()
    }
    fun appendMessages(msgs: ArrayList<MsgBean>) {
        msgs.forEach {
            items.add(MakeFriendBean(it))
        }
     notifyDataSetChanged()
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.chatting_item_full_service_msg, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            ImgUtil.loadCircleAvatar(
            context,
            items[position].face,
            itemView.findViewById(R.id.user_header_iv)
            )
            itemView.findViewById<TextView>(R.id.user_nick_tv).text = items[position].nickname
            itemView.findViewById<TextView>(R.id.msg_content_tv).text = items[position].content
            itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(items[position].wealth_level)
            // A gender of 1 picks the man background and icon. Any other value, such as 0 or 2,
            // falls back to the women styling on both this line and the next.
            itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if(items[position].gender==1) R.drawable.base_sex_man_bg else R.drawable.base_sex_women_bg)
            itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if(items[position].gender==1) R.drawable.base_sex_man else R.drawable.base_sex_women,0,0,0)
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The click listener captures the position from bind time, so the tap acts on
                    // whichever item sat at that index when the row was last bound.
                    if (!TextUtils.isEmpty(items[position].room_id.toString())) {
                        RoomJoinOpt.joinRoom(context,
                            items[position].room_id.toString() , true
                        )
                    }
                }

            })


        }


    }


}
