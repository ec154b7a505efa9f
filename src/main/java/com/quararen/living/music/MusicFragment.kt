/*
 * One tab of the music library, made by newInstance with a type argument. initViewData asks
 * MusicVm for that type's tracks and shows them through a private adapter that reads the
 * fragment's own list. A new result replaces the list in full, and a row tap hands its track to
 * the listener.
 */
package com.quararen.living.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseFragment
import com.quararen.base.been.MusicBean
import com.quararen.living.MusicVm
import com.quararen.living.R

/** A tab of the music library: the server's tracks of one type (2 hot, 3 uploads); a tap picks one. */
class MusicFragment : BaseFragment() {

    interface OnMusicStatusChange {
        fun onItemSelected(bean: MusicBean)
    }

    @vm
    lateinit var musicVm: MusicVm
    private var listener: OnMusicStatusChange? = null
    /**
     * The adapter reads this list directly, so it is refilled in place and never replaced.
     */
    private val list = ArrayList<MusicBean>()

    fun setOnMusicStatusChange(listener: OnMusicStatusChange) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.fragment_music_list

    override fun initViewData() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_music)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = Adapter()
        // requireArguments throws if the fragment was made without newInstance; each result clears
        // the old rows first, so repeated loads do not stack.
        musicVm.fetchMusicLibrary(requireArguments().getInt("type"), LifeCircleCallBack(lifecycle) {
            list.clear()
            list.addAll(it)
            rv.adapter?.notifyDataSetChanged()
        })
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = list.size

        /**
         * The holder is only a wrapper; onBindViewHolder finds its views on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_music_library, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = list[position]
            val v = holder.itemView
            // The number shown is 1-based, so the first row shows 1.
            v.findViewById<TextView>(R.id.tv_position).text = (position + 1).toString()
            v.findViewById<TextView>(R.id.music_title).text = bean.name
            // The size is shown with an MB suffix, followed by the singer.
            v.findViewById<TextView>(R.id.music_artist).text = "${bean.size}MB  ${bean.singer}"
            v.findViewById<TextView>(R.id.music_album).text = bean.uploader
            // Library rows cannot be deleted, so the delete button is always hidden here.
            v.findViewById<View>(R.id.delete_btn).visibility = View.GONE
            // Each bind replaces the listener, so a recycled row reports the track it shows now.
            v.setOnClickListener { listener?.onItemSelected(bean) }
        }
    }

    companion object {
        /**
         * The type travels in arguments, so it survives the fragment being recreated.
         */
        @JvmStatic
        fun newInstance(type: Int) = MusicFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
