package com.quararen.living.dialog

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.MusicBean
import com.quararen.living.MusicVm
import com.quararen.living.R
import com.quararen.living.adapter.MusicDialogItemAdapter
import com.quararen.living.music.MusicManager
import com.quararen.living.util.MusicUtil

/**
 * The room's background-music sheet: the phone's tracks, then the user's own list from the server;
 * these rows are MusicManager's play list. A tap plays a track or pauses/resumes the loaded one.
 */
class MusicDialog : BaseBottomDialog() {

    @vm
    lateinit var musicVm: MusicVm

    override fun getViewLayoutId() = R.layout.chatting_dialog_list

    override fun initViewData() {
        requireView().findViewById<TextView>(R.id.title_tv).text = "背景音乐"
        val list = ArrayList<MusicBean>(MusicUtil.getBuiltInMusic())
        val rv = requireView().findViewById<RecyclerView>(R.id.list_rv)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = MusicDialogItemAdapter(list)
        musicVm.fetchMusicList(1, LifeCircleCallBack(lifecycle) {
            list.addAll(it)
            MusicManager.instance.setMusicList(list)
            rv.adapter?.notifyDataSetChanged()
        })
    }
}
