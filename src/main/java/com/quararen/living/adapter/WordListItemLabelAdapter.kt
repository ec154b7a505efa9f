/*
 * Shows a list of picture urls as small images in a row, one ImageView per url.
 */
package com.quararen.living.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.utils.ImgUtil
import com.scwang.smartrefresh.layout.util.DensityUtil

/** The event labels a user wears, as a row of pictures beside their name in the public chat. */
class WordListItemLabelAdapter(private val pics: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = ImageView(parent.context)
        // Fixed 16dp height with wrap width and adjustViewBounds, so each label's width follows
        // its picture's aspect ratio.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(16f))
        image.adjustViewBounds = true
        // Right padding of 4dp spaces the labels apart.
        image.setPadding(0, 0, DensityUtil.dp2px(4f), 0)
        // An empty holder is enough, since the ImageView itself is the whole item.
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ImgUtil.loadImage(holder.itemView.context, pics[position], holder.itemView as ImageView)
    }

    override fun getItemCount() = pics.size
}
