package com.calrovel.live.outroom.dynamic

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.calrovel.live.R
import com.galmeto.base.bean.ComPlayAble
import com.galmeto.base.videolsit.AbsVideoListActivity
import com.galmeto.base.videolsit.CommonVideoAdapter
import kotlin.jvm.JvmField

/** Plays the videos of video_lists full screen, one a page, from the first. */
@Route(path = "/VideoWatch/VideoList")
class VideoListActivity : AbsVideoListActivity<ComPlayAble>() {

    @JvmField
    @Autowired(name = "video_lists", required = true)
    var videos: ArrayList<ComPlayAble> = ArrayList()

    override val mCommonVideoAdapter by lazy {
        CommonVideoAdapter<ComPlayAble>(mVideoPlayer).apply { isNeedNotMaxItem = true }
    }

    override val startPosition = 0

    override fun initAdapter() {
        ARouter.getInstance().inject(this)
        mCommonVideoAdapter.setNewData(videos)
    }

    /** The way back, over the videos. */
    override fun getCoverLayout(parent: ViewGroup?): View? =
        layoutInflater.inflate(R.layout.video_list_back, parent, false).apply { setOnClickListener { onBackPressed() } }

    /** The pager reports no selection for the page it starts on, so that page's video starts here. */
    override fun initOtherView() {
        findViewById<RecyclerView>(R.id.rvVideoList).post {
            onSelect(startPosition, mLayoutManager.findViewByPosition(startPosition))
        }
    }
}
