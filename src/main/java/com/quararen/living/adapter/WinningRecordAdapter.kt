/*
 * Lists winning records, one row each with an icon, the name with a count, a price and a time.
 * addRecords appends to the held list and setRecords replaces it, and both redraw everything with
 * notifyDataSetChanged.
 */
package com.quararen.living.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.room.RecordBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_item_winning_record.view.*

class WinningRecordAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<WinningRecordAdapter.ViewHolder>() {

    private var records = ArrayList<RecordBean>()

    // Appends into the current list; after setRecords that is the caller's own list, so the
    // caller's list grows too.
    fun addRecords(list: ArrayList<RecordBean>) {
        records.addAll(list)
        notifyDataSetChanged()
    }

    // Keeps the given list by reference rather than copying it.
    fun setRecords(list: ArrayList<RecordBean>) {
        records = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindRecord(records[position], position)
    }

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(View.inflate(parent.context, R.layout.chatting_item_winning_record, null))

    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        fun bindRecord(bean: RecordBean, position: Int) {
            ImgUtil.loadImage(itemView.context, bean.icon, itemView.pic_iv)
            // For example, name "Rose" and number 3 give "Rose x3".
            itemView.name_tv.text = bean.name + " x" + bean.number
            // gift_type 1 leaves the price blank; any other type shows the price followed by 钻,
            // e.g. 100 gives "100钻".
            itemView.price_tv.text = ("${if (bean.gift_type == 1) "" else "${bean.price}钻"}")
            itemView.time_tv.text = bean.create_time
        }
    }
}
