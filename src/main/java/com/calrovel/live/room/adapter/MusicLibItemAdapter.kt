/*
 * Shows a list of MusicBean tracks in a RecyclerView and lets rows be deleted or played. mList is
 * the caller's own ArrayList, so a delete here also changes the caller's list. Each bind asks
 * MusicManager for the playing track and compares ids to choose between the playing icon and a row
 * number. After a delete or a play the whole list is redrawn, so every row checks that state
 * again.
 */
package com.calrovel.live.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.MusicBean
import com.quararen.living.music.MusicManager
import com.calrovel.live.R
import kotlinx.android.synthetic.main.item_music_library.view.*

import java.util.ArrayList

class MusicLibItemAdapter(list: ArrayList<MusicBean>) : androidx.recyclerview.widget.RecyclerView.Adapter<MusicLibItemAdapter.ViewHolder>() {

    private var mList: ArrayList<MusicBean> = list

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_music_library, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: MusicBean, position: Int) {
            itemView.music_title.text = bean.name
            itemView.music_artist.text = "${bean.size}MB  ${bean.singer}"
            itemView.music_album.text = bean.uploader
            // The currently playing track shows the playing icon instead of its number
            val current = MusicManager.instance.getPlayingMusic()
            if (current != null && current.id == bean.id) {
                itemView.iv_isplaying.visibility = View.VISIBLE
                itemView.tv_position.text = ""
            } else {
                itemView.iv_isplaying.visibility = View.GONE
                // Numbers are 1-based, so position 0 shows 1.
                itemView.tv_position.text = (position + 1).toString()
            }
            itemView.delete_btn.setOnClickListener {
                // remove drops the first element equal to bean, and notifyDataSetChanged rebinds
                // every row so the numbers below it shift up.
                mList.remove(bean)
                notifyDataSetChanged()
            }
            itemView.item_content.setOnClickListener {
                MusicManager.instance.play(bean)
                notifyDataSetChanged()
            }
        }
    }
}
