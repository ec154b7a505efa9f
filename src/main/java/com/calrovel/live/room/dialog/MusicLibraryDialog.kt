/*
 * A bottom dialog that lists built-in and fetched music page by page, lets the user search it, and
 * mirrors the playback state held by TXAudioManager. onResume and the list's pull or scroll
 * listeners request pages through musicVm, and the success callbacks rebuild mMusicList, which the
 * adapter renders directly. oldMusicList keeps the last fetched list and showingSearch marks when
 * search results replace it, so clearing a search or loading more can restore the fetched items.
 * The dialog registers itself as TXAudioManager's music callback in initViewData and unregisters
 * in onDestroy; those callbacks update the play button and the now-playing panel.
 */
package com.calrovel.live.room.dialog

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MusicBean
import com.quararen.base.config.DataConfig
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.SearchView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quararen.living.MusicVm
import com.quararen.living.music.OnMusicCallBack
import com.quararen.living.util.MusicUtil
import com.calrovel.live.R
import com.calrovel.live.room.activity.MusicLibActivity
import com.calrovel.live.room.adapter.MusicLibItemAdapter
import com.galmeto.base.manage.TXAudioManager
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import org.greenrobot.eventbus.EventBus

/**
 * The TRTCCloud's audio effect manager is handed to TXAudioManager in initViewData.
 */
class MusicLibraryDialog(trtcCloud: TRTCCloud) : BaseBottomDialog(), OnMusicCallBack {


    /**
     * Built in initViewData over the mMusicList object itself, so every change to mMusicList must
     * be followed by a notify call for the rows to update.
     */
    private lateinit var adpter: MusicLibItemAdapter
    private var mTrtcCloud: TRTCCloud = trtcCloud
    /**
     * Next page to request: reset to 1 on refresh and incremented after each successful fetch, so
     * a refresh loads page 1 and the next load-more loads page 2.
     */
    var page = 1
    /**
     * Rows shown by the adapter: either built-in tracks followed by fetched pages, or search
     * results.
     */
    private var mMusicList = ArrayList<MusicBean>()

    //下载好了的歌曲列表，当搜索的时候需要显示之前版本的歌曲列表
    private var oldMusicList = ArrayList<MusicBean>()
    // True while mMusicList holds search results instead of the fetched pages.
    private var showingSearch = false
    /**
     * Not assigned in this class; as a lateinit it must be set before any fetch, search or delete
     * runs, or access throws.
     */
    @vm
    lateinit var musicVm: MusicVm


    /**
     * Called only from onGetMusicListSuccess with mMusicList; it snapshots the list into
     * oldMusicList and TXAudioManager, then shows the empty view only when the merged list,
     * built-in tracks included, has no items.
     */
    private fun bindData(musicBeanList: ArrayList<MusicBean>) {
        oldMusicList.clear()
        oldMusicList.addAll(musicBeanList)
        // This receives a copy of the fetched list, so search results shown in mMusicList do not
        // change the playback list.
        TXAudioManager.setMusicList(ArrayList(musicBeanList))
        if (musicBeanList.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.VISIBLE)
            requireView().findViewById<XRecyclerView>(R.id.music_list).setVisibility(View.GONE)
        } else {
            requireView().findViewById<XRecyclerView>(R.id.music_list).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.empty_view).setVisibility(View.GONE)
        }
    }

    /**
     * The id is sent as a string, and the result is delivered only through the lifecycle-bound
     * callback, whose handler does nothing.
     */
    private fun deleteMusic(id: Long) {
        musicVm.deleteMusic(
            id.toString(),
            LifeCircleCallBack(lifecycle, ::onDeleteMusicSuccess)
        )
    }


    /**
     * mType records the request kind so onGetMusicListSuccess knows whether to replace or append;
     * a refresh also re-enables load-more and resets page before the request is made.
     */
    private fun getMusicList(type: Int) {
        mType = type
        if (type == TYPE_REFRESH) {
            requireView().findViewById<XRecyclerView>(R.id.music_list).setLoadingMoreEnabled(true);
            page = 1
        }
        musicVm.fetchMusicList(
            page,
            LifeCircleCallBack(lifecycle, ::onGetMusicListSuccess)
        )


    }

    //音乐库搜索
    private fun getSearchMusicList(keyword: String) {
        // Results arrive in onGetSearchMusicListSuccess, which leaves oldMusicList untouched so
        // refresh() can restore it.
        musicVm.searchMusic(
            keyword,
            LifeCircleCallBack(lifecycle, ::onGetSearchMusicListSuccess)
        )

    }

    var TYPE_REFRESH = 0
        private set
    val TYPE_LOADMROE = 1

    /**
     * Holds TYPE_REFRESH (0) or TYPE_LOADMROE (1) for the request in flight.
     */
    private var mType: Int = 0

    private fun onDeleteMusicSuccess(bean: BaseBean) {

    }

    /**
     * Either refresh or load-more can lead here, so both loading indicators are stopped first.
     */
    private fun onGetMusicListSuccess(bean: List<MusicBean>) {
        //更新音乐列表
        requireView().findViewById<XRecyclerView>(R.id.music_list).apply { refreshComplete(); loadMoreComplete() }
        when (mType) {
            // Example: 2 built-in tracks plus a 10-item page 1 gives 12 rows, and page then
            // becomes 2.
            TYPE_REFRESH -> {
                mMusicList.clear()
                mMusicList.addAll(MusicUtil.getBuiltInMusic())
                mMusicList.addAll(bean)
                adpter.notifyDataSetChanged()
            }

            else -> {
                // If search results are on screen, the fetched list is restored first so the new
                // page is appended to fetched items, not to search hits; e.g. 12 fetched rows plus
                // a 10-item page gives 22 rows and page becomes 3.
                if (showingSearch) {
                    mMusicList.clear()
                    mMusicList.addAll(oldMusicList)
                }
                mMusicList.addAll(bean)
                adpter.notifyDataSetChanged()
            }
        }
        // Advances after every success, whether refresh or load-more, so the next load-more asks
        // for the following page.
        page++
        showingSearch = false
        // Stores the merged list as the new fetched snapshot and playback list, and updates the
        // empty view.
        bindData(mMusicList)
    }

    /**
     * Search results skip bindData, so oldMusicList, the playback list and the empty-view state
     * keep the fetched data.
     */
    private fun onGetSearchMusicListSuccess(bean: List<MusicBean>) {
        //更新音乐列表
        mMusicList.clear()
        mMusicList.addAll(bean)
        showingSearch = true
        adpter.notifyDataSetChanged()
    }

    /**
     * Run when the search box is cleared: the last fetched list is shown again without a network
     * request.
     */
    private fun refresh() {
        //更新音乐列表
        mMusicList.clear()
        mMusicList.addAll(oldMusicList)
        showingSearch = false
        adpter.notifyDataSetChanged()

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_music_lib
    }

    override fun progress(progress: Int) {

    }

    /**
     * The icon change goes through runOnUiThread, so it lands on the main thread whichever thread
     * calls this.
     */
    override fun closeMusic() {
        requireActivity().runOnUiThread(object : Runnable {
            override fun run() {
                requireView().findViewById<TextView>(R.id.play_btn)
                    .setBackgroundResource(R.drawable.chatting_music_play)
            }

        })

    }

    override fun initViewData() {
        // Giving the panel a Long tag up front keeps the cast in onRemove valid even when nothing
        // is playing.
        requireView().findViewById<ConstraintLayout>(R.id.playLayout).setTag(0L)
        //设置对接的背景音乐的控制类
        TXAudioManager.registerMusic(this)
        val audioEffectManager: TXAudioEffectManager = mTrtcCloud.getAudioEffectManager()
        TXAudioManager.setMAudioEffectManager(audioEffectManager)
        requireView().findViewById<XRecyclerView>(R.id.music_list)
            .setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<XRecyclerView>(R.id.music_list).setPullRefreshEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.music_list).setLoadingMoreEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.music_list).setLoadingListener(object :
            XRecyclerView.LoadingListener {
            override fun onRefresh() {
                getMusicList(TYPE_REFRESH)

            }

            override fun onLoadMore() {
                getMusicList(TYPE_LOADMROE)
            }
        })
        adpter = MusicLibItemAdapter(mMusicList)
        requireView().findViewById<XRecyclerView>(R.id.music_list).setAdapter(adpter)

        //判断是否在播放歌曲，如果有则显示音乐板
        val curMusic: MusicBean? = TXAudioManager.curMusic
        // With no current track the panel is hidden; otherwise it is filled from that track and
        // tagged with its id, so onRemove can tell whether the removed track is the one shown.
        if (curMusic == null) {
            requireView().findViewById<ConstraintLayout>(R.id.playLayout).setVisibility(View.GONE)
            requireView().findViewById<ConstraintLayout>(R.id.playLayout).setTag(0L)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.playLayout)
                .setVisibility(View.VISIBLE)
            requireView().findViewById<ConstraintLayout>(R.id.playLayout).setTag(curMusic.getId())
            if (TXAudioManager.mIsPlaying) {
                requireView().findViewById<TextView>(R.id.play_btn)
                    .setBackgroundResource(R.drawable.chatting_music_pause)
            } else {

                requireView().findViewById<TextView>(R.id.play_btn)
                    .setBackgroundResource(R.drawable.chatting_music_play)
            }
            requireView().findViewById<TextView>(R.id.musicArtist)
                .setText(curMusic.getSize())
            requireView().findViewById<TextView>(R.id.musicTitle).setText(curMusic.getName())
            requireView().findViewById<TextView>(R.id.musicAlbum).setText(curMusic.getSinger())
            ImgUtil.loadImage(
                requireContext(), "", requireView().findViewById<ImageView>(R.id.album_img)
            )
        }
        // Modes 0, 1 and 2 map to the repeat-all, random and once icons; any other value leaves
        // the layout's default background.
        when (DataConfig.repeatMode.getMode()) {
            0 -> {
                requireView().findViewById<TextView>(R.id.repeat_mode_btn)
                    .setBackgroundResource(R.drawable.chatting_repeat_all)
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.repeat_mode_btn)
                    .setBackgroundResource(R.drawable.chatting_repeat_random)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.repeat_mode_btn)
                    .setBackgroundResource(R.drawable.chatting_repeat_once)
            }
        }
        requireView().findViewById<View>(jalvario.shipin.app.R.id.repeat_mode_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Cycles the mode 0 → 1 → 2 → 0, storing it in DataConfig and updating the icon to
                // match.
                when (DataConfig.repeatMode.getMode()) {
                    0 -> {
                        DataConfig.repeatMode.setMode(1)
                        requireView().findViewById<TextView>(R.id.repeat_mode_btn)
                            .setBackgroundResource(R.drawable.chatting_repeat_random)
                    }
                    1 -> {
                        DataConfig.repeatMode.setMode(2)
                        requireView().findViewById<TextView>(R.id.repeat_mode_btn)
                            .setBackgroundResource(R.drawable.chatting_repeat_once)
                    }
                    2 -> {
                        DataConfig.repeatMode.setMode(0)
                        requireView().findViewById<TextView>(R.id.repeat_mode_btn)
                            .setBackgroundResource(R.drawable.chatting_repeat_all)
                    }
                }
            }
        })
        requireView().findViewById<TextView>(R.id.play_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Only posts a pause or resume event based on the current playing flag; the icon
                // changes when onPauseMusic or onResumeMusic is called.
                EventBus.getDefault()
                    .post(if (TXAudioManager.mIsPlaying) ToggleMusic(ToggleMusic.PAUSE) else ToggleMusic(
                        ToggleMusic.RESUME
                    ))
            }
        })
        requireView().findViewById<TextView>(R.id.tvAddMusic).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Opens MusicLibActivity; on return, onResume refetches page 1.
                val intent = Intent(context, MusicLibActivity::class.java)
                startActivity(intent)
            }
        })
        //搜索监听事件
        requireView().findViewById<SearchView>(R.id.svSearch)
            .setOnSearchListener(object : SearchView.OnSearchListener {
                override fun onSearch(keyword: String) {
                    getSearchMusicList(keyword)
                }
            })
        requireView().findViewById<SearchView>(R.id.svSearch).setOnClearListener(object :
            SearchView.OnClearListener {
            override fun onClear() {
                refresh()
            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        TXAudioManager.unregisterMusic()
    }

    /**
     * Shows the play icon while playback is paused.
     */
    override fun onPauseMusic() {
        requireView().findViewById<TextView>(R.id.play_btn)
            .setBackgroundResource(R.drawable.chatting_music_play)
    }

    override fun onPlay(musicBean: MusicBean?) {
        // Ignored when there is no track or no dialog window; otherwise fills the panel with size
        // in MB, title, singer and id tag, shows the pause icon, and redraws all rows.
        if (musicBean != null && dialog != null) {
            requireActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    requireView().findViewById<ConstraintLayout>(R.id.playLayout)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.musicArtist)
                        .setText(musicBean.getSize() + "MB")
                    requireView().findViewById<TextView>(R.id.musicTitle).setText(musicBean.getName())
                    requireView().findViewById<TextView>(R.id.musicAlbum).setText(musicBean.getSinger())
                    requireView().findViewById<ConstraintLayout>(R.id.playLayout)
                        .setTag(musicBean.getId())
                    ImgUtil.loadImage(
                        requireContext(),
                        "",
                        requireView().findViewById<ImageView>(R.id.album_img)
                    )
                    requireView().findViewById<TextView>(R.id.play_btn)
                        .setBackgroundResource(R.drawable.chatting_music_pause)
                    adpter.notifyDataSetChanged()

                }

            })

        }
    }

    override fun onRemove(musicBean: MusicBean) {
        // The panel is hidden and its tag reset to 0L only when it shows the removed track, so
        // later removals of other tracks leave it alone.
        if (requireView().findViewById<ConstraintLayout>(R.id.playLayout).getTag() as Long == musicBean.getId()) {
            requireView().findViewById<ConstraintLayout>(R.id.playLayout).setVisibility(View.INVISIBLE)
            requireView().findViewById<ConstraintLayout>(R.id.playLayout).setTag(0L)
        }
        //删除一首歌应该调用删除接口
        deleteMusic(musicBean.getId())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume requests page 1 with built-in tracks first, which replaces any search
        // results on screen.
        getMusicList(TYPE_REFRESH)
    }

    /**
     * Shows the pause icon once playback resumes.
     */
    override fun onResumeMusic() {
        requireView().findViewById<TextView>(R.id.play_btn)
            .setBackgroundResource(R.drawable.chatting_music_pause)
    }
}
