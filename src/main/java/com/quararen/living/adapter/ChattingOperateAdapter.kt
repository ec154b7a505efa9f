/*
 * Renders chat operation entries, each a ChattingOperateBean with a title, a top icon and an
 * optional apply-notice badge, and reports taps by the entry's type code. The host supplies data
 * through setItems and a click receiver through setOnItemClickListener. Every row uses the same
 * layout.
 */
package com.quararen.living.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.room.ChattingOperateBean
import com.quararen.living.R

import java.util.ArrayList

class ChattingOperateAdapter(

) : RecyclerView.Adapter<ChattingOperateAdapter.ViewHolder>() {
    /**
     * These are the type codes 1 to 17 that ChattingOperateBean.type may carry; this adapter never
     * branches on them and only passes them back through onItemClick.
     */
    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6
        const val TYPE_7 = 7
        const val TYPE_8 = 8
        const val TYPE_9 = 9
        const val TYPE_10 = 10
        const val TYPE_11 = 11
        const val TYPE_12 = 12
        const val TYPE_13 = 13
        const val TYPE_14 = 14
        const val TYPE_15 = 15
        const val TYPE_16 = 16
        const val TYPE_17 = 17
    }

    private var items: ArrayList<ChattingOperateBean> = ArrayList()
    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list appear only after
     * another notify call.
     */
    fun setItems(items: ArrayList<ChattingOperateBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_operate, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items.get(position))
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ChattingOperateBean) {
            itemView.findViewById<TextView>(R.id.operate_tv).text = item.title
            itemView.findViewById<TextView>(R.id.operate_tv)
                .setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
            itemView.findViewById<TextView>(R.id.apply_notice_tv)
                .setVisibility(if (item.isShowApplyNotice) View.VISIBLE else View.GONE)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps do nothing until a listener has been set.
                    onItemClickListener?.onItemClick(item.type)
                }
            })
        }
    }


    public fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    public interface OnItemClickListener {
        fun onItemClick(type: Int)
    }
}
