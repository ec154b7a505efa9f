package com.quararen.c2cmsg

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.MessageBean

class MessageAdapter : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {
    private var messages: ArrayList<MessageBean.ListBean> =
        ArrayList<MessageBean.ListBean>()

    fun addMessages(list: ArrayList<MessageBean.ListBean>) {
        messages.addAll(list)
        notifyDataSetChanged()
    }

    fun setMessages(list: ArrayList<MessageBean.ListBean>) {
        // The adapter keeps the given list itself, not a copy, so a later addMessages appends into
        // the caller's list.
        messages = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            View.inflate(parent.context, R.layout.msgc2c_item_message_content, null)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(item: MessageBean.ListBean) {
            val tvTitle =
                itemView.findViewById<TextView>(R.id.tv_message_title)
            tvTitle.text = item.title
            val tvContent =
                itemView.findViewById<TextView>(R.id.tv_message_content)
            tvContent.text = item.note
            // The time row is shown only when number is 0; any other value hides it.
            if (item.number == 0) {
                val tvTime: TextView =
                    itemView.findViewById(R.id.tv_message_time)
                tvTime.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_message_time).text = item.date
            } else {
                itemView.findViewById<TextView>(R.id.tv_message_time).visibility = View.GONE
            }

            val unread = item.status
            // A nonzero status removes the title's compound drawables, and this branch never puts
            // them back.
            if (unread != 0) {
                val dot = itemView.findViewById<TextView>(R.id.tv_message_title)
                dot.setCompoundDrawables(null, null, null, null)
            }

            // The check button and divider appear only when url is non-empty. The click listener
            // below is attached in either case.
            if (TextUtils.isEmpty(item.url)) {
                itemView.findViewById<TextView>(R.id.tv_check).visibility = View.GONE
                itemView.findViewById<View>(R.id.line).visibility = View.GONE

            } else {
                itemView.findViewById<TextView>(R.id.tv_check).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.tv_check).setOnClickListener(
                OnCheckClickListener(
                    item
                )
            )
        }
    }
}
