/*
 * Shows one list of interest tags mixed with category titles, and picks the row type from each
 * item's isBigTag. Tag rows show and toggle the item's is_select, and tagArray collects the
 * selected items. A row adds its item when it is bound as selected, and a click adds or removes
 * it. Callers read the collection through getTagArray or replace it through setTagArray.
 */
package com.calrovel.live.outroom.editinfo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calrovel.live.R
import com.galmeto.base.bean.InterestTagItemBean

/**
 * aa is read directly for the count and for binding. Changes to it show only after the adapter is
 * notified.
 */
class InterestTagAdapter(val aa: List<InterestTagItemBean>): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Filled only while rows are bound or clicked. An item with is_select 1 is missing until its
     * row has been bound once.
     */
    private var tagArray = arrayListOf<InterestTagItemBean>()
    // 标签类型
    private val TYPE_TAG = 0
    // 分类标题
    private val TYPE_TITLE = 1

    lateinit var mSelectTag: (selectArray: ArrayList<String>)->Unit

    override fun getItemViewType(position: Int): Int {
        // 0 gives a tag row, and any other value gives a title row.
        return if(aa[position].isBigTag == 0){
            TYPE_TAG
        }else{
            TYPE_TITLE
        }
    }

    override fun getItemCount(): Int {
        return aa.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ViewTagHolder){
            holder.bind(aa[position])
        }else if(holder is ViewTitleHolder){
            val tag = aa[position]
            holder.bind(tag.tag_name)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_TAG gets the title layout.
        return when(viewType){
            TYPE_TAG ->{
                val view  = LayoutInflater.from(parent.context)
                    .inflate(R.layout.edit_tag_main_item,parent,false)
                ViewTagHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.edit_tag_main_title,parent,false)
                ViewTitleHolder(view)
            }
        }
    }

    inner class ViewTitleHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun bind(tagStr: String){
            itemView.findViewById<TextView>(R.id.tvTitle).text = tagStr
        }
    }


    inner class ViewTagHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun bind(item: InterestTagItemBean){
            itemView.findViewById<TextView>(R.id.tvTag).text = item.tag_name
            if(item.is_select == 1){
                itemView.findViewById<TextView>(R.id.tvTag).isSelected =true
                itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#FFFFFF"))
                // The contains guard stops duplicates when a row is bound again after scrolling.
                if (!tagArray.contains(item)) tagArray.add(item)
            }else{
                itemView.findViewById<TextView>(R.id.tvTag).isSelected =false
                itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#43436D"))
            }
            // 标签点击事件
            itemView.findViewById<TextView>(R.id.tvTag).setOnClickListener {
                // Reads the state from the view, which bind set from is_select. A toggle updates
                // the view, tagArray and the bean together, so the row keeps its state when bound
                // again.
                if(itemView.findViewById<TextView>(R.id.tvTag).isSelected ){
                    itemView.findViewById<TextView>(R.id.tvTag).isSelected = false
                    itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#43436D"))
                    tagArray.remove(item)
                    item.is_select = 0
                }else{
                    itemView.findViewById<TextView>(R.id.tvTag).isSelected = true
                    itemView.findViewById<TextView>(R.id.tvTag).setTextColor(Color.parseColor("#FFFFFF"))
                    tagArray.add(item)
                    item.is_select = 1
                }
            }
        }
    }

    /**
     * Returns the live list itself, so later clicks change what the caller holds.
     */
    fun getTagArray(): ArrayList<InterestTagItemBean> {
        return tagArray
    }

    /**
     * Later binds and clicks add to and remove from the new list.
     */
    fun setTagArray(value: ArrayList<InterestTagItemBean>) {
        tagArray = value
    }
    fun setSelectTag(f: (selectArray: ArrayList<String>) -> Unit) {
        mSelectTag = f
    }
}
