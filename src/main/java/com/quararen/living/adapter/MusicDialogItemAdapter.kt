/*
 * Shows the music list and drives playback from it through MusicManager.instance. Each bind
 * compares the row with the currently playing track and shows either a playing icon or a 1-based
 * number. Tapping a row plays, pauses or resumes, and tapping delete removes the track. After each
 * click the whole list is redrawn, so every row's indicator matches the new playback state.
 */
package com.quararen.living.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.MusicBean
import com.quararen.base.config.setSwitchingMusic
import com.quararen.toast.ToastUtil
import com.quararen.living.R
import com.quararen.living.music.MusicManager
import com.quararen.living.util.MusicUtil
import kotlinx.android.synthetic.main.chatting_item_music.view.*

class MusicDialogItemAdapter(list: ArrayList<MusicBean>) : RecyclerView.Adapter<MusicDialogItemAdapter.ViewHolder>() {

    // The constructor's list is kept by reference, so removals made here also change the caller's
    // list.
    private var musicList: ArrayList<MusicBean> = list

    override fun getItemCount() = musicList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_music, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(musicList[position], position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: MusicBean, position: Int) {
            itemView.music_title.text = bean.name
            itemView.music_artist.text = "${bean.size}MB  ${bean.singer}"
            itemView.music_album.text = bean.uploader
            val playMusic = MusicManager.instance.getPlayingMusic()
            if (playMusic != null && playMusic.id == bean.id) {
                itemView.iv_isplaying.visibility = View.VISIBLE
                itemView.tv_position.text = ""
            } else {
                itemView.iv_isplaying.visibility = View.GONE
                itemView.tv_position.text = (position + 1).toString()
            }
            itemView.delete_btn.setOnClickListener {
                // A positive musicId is deleted through MusicUtil.deleteMusic with a toast;
                // otherwise the track is removed from MusicManager by the row's position.
                if (bean.musicId > 0) {
                    MusicUtil.deleteMusic(bean.musicId)
                    ToastUtil.show(itemView.context, "删除成功")
                } else {
                    MusicManager.instance.removeMusic(position)
                }
                // position is the value captured at bind time; the full refresh that follows
                // rebinds every row, so later clicks use the updated positions.
                musicList.removeAt(position)
                notifyDataSetChanged()
            }
            itemView.item_content.setOnClickListener {
                val playMusic = MusicManager.instance.getPlayingMusic()
                if (playMusic != null && playMusic.id == bean.id) {
                    if (MusicManager.instance.isPlaying) {
                        MusicManager.instance.pause()
                    } else {
                        MusicManager.instance.resume()
                    }
                } else {
                    // The switching flag is set only when another track was already loaded, that
                    // is, when play replaces a track rather than starting the first one.
                    if (MusicManager.instance.getPlayingMusic() != null) {
                        setSwitchingMusic(true)
                    }
                    MusicManager.instance.play(bean)
                }
                notifyDataSetChanged()
            }
        }

    }
}
