/*
 * Base screen for a vertically paged video list in which one shared LifecycleVideoView plays the
 * selected page. initView adds an optional cover, calls initAdapter, binds the list to the paging
 * layout manager at startPosition, then runs initOtherView. On each new page, onSelect moves the
 * player from the previous page's SmallVideoCtroller to the new one and starts that item's
 * playUrl.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.fenrinor.player.video.LifecycleVideoView
import com.calrovel.live.R
import com.calrovel.live.outroom.tab.dynamic.videolsit.SmallVideoCtroller
import com.calrovel.live.room.viewpage.PagerLayoutManager
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.PlayAble

abstract class AbsVideoListActivity<T : PlayAble> : SimpleBaseActivity() {
    /**
     * Inflated once on first use, with flCoverContent as layout parent but not attached, and
     * registered to receive this activity's lifecycle events.
     */
    protected val mVideoPlayer: LifecycleVideoView by lazy {
        (layoutInflater.inflate(
            R.layout.video_view,
            findViewById<FrameLayout>(R.id.flCoverContent),
            false
        ) as LifecycleVideoView)
            .apply {
                this@AbsVideoListActivity.lifecycle.addObserver(this)
            }
    }
    protected val mLayoutManager: PagerLayoutManager by lazy {
        PagerLayoutManager(
            this@AbsVideoListActivity,
            RecyclerView.VERTICAL, false
        ).apply {
            setOnViewPagerListener(object : PagerLayoutManager.OnViewPagerListener {
                override fun onInitComplete(recyView: RecyclerView?) {
                }

                override fun onPageRelease(isNext: Boolean, position: Int) {

                }

                override fun onPageSelected(position: Int, isNext: Boolean, v: View?) {
                    // Only a position different from the last recorded one reaches onSelect.
                    if (currentPositon != position) {
                        currentPositon = position
                        onSelect(position, v)

                    }
                }
            })
        }
    }
    private var lastSmallVideoCtroller : SmallVideoCtroller? = null
    private var currentPositon: Int = 0
    abstract val mCommonVideoAdapter : CommonVideoAdapter<T>
    abstract val startPosition : Int
    override fun isToolBarEnable() = false
    override fun requestLayoutId() = R.layout.activity_common_list

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    final override fun initView(contentView: View?) {
        super.initView(contentView)
        // The subclass hook gets the container as parent; a non-null result is added and the
        // container shown.
        getCoverLayout(findViewById<FrameLayout>(R.id.flCoverContent))?.let {
            findViewById<FrameLayout>(R.id.flCoverContent).addView(it)
            findViewById<FrameLayout>(R.id.flCoverContent).visibility = View.VISIBLE
        }
        // The adapter must exist before initRecyView attaches it, and initOtherView runs after the
        // list is set up.
        initAdapter()
        initRecyView()
        initOtherView()
    }

    open fun initOtherView() {

    }

    abstract fun initAdapter()

    private fun initRecyView() {
        findViewById<RecyclerView>(R.id.rvVideoList).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rvVideoList).itemAnimator = null
        findViewById<RecyclerView>(R.id.rvVideoList).adapter = mCommonVideoAdapter
        findViewById<RecyclerView>(R.id.rvVideoList).scrollToPosition(startPosition)
        // Also places the start item at offset 0 from the top.
        mLayoutManager.scrollToPositionWithOffset(startPosition, 0)

        currentPositon = startPosition

    }

    open fun onSelect(position: Int, v: View?) {
        currentPositon = position
        // The previous controller is detached and handed to the player with false; on the first
        // selection it is null and this is skipped.
        lastSmallVideoCtroller?.detach()
        if (lastSmallVideoCtroller!=null){
            mVideoPlayer.setController(lastSmallVideoCtroller!!,false)
        }
        // The controller is looked up inside the selected item view; if v or that view is missing,
        // nothing plays.
        lastSmallVideoCtroller = v?.findViewById<SmallVideoCtroller>(jalvario.shipin.app.R.id.smallVideoCtroller)

        if (lastSmallVideoCtroller!=null){
            mVideoPlayer.setController(lastSmallVideoCtroller!!,true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            val coverUrl = mCommonVideoAdapter.data[position].videoCover
            val videoUrl= mCommonVideoAdapter.data[position].playUrl
            // Loads the selected item's playUrl into the shared player and starts it.
            mVideoPlayer.setUp(videoUrl, null, false)
            mVideoPlayer.start()
        }
    }

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }


}
