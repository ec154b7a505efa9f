/*
 * Reuses UserDetailActivity's photo adapter in a three-column grid. setViewData asks
 * FollowAndFansViewModel for the home page of the uid in the extra. observeLiveData fills the grid
 * from that page's photo list and switches the empty view.
 */
package com.galmeto.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.outroom.dynamic.PhotoListActivity
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.viewmodel.FollowAndFansViewModel

/** The photos of the user in "userinfo" (their home page's photo_list); a tap opens the viewer there. */
class AlbumActivity : BaseActivity<FollowAndFansViewModel>() {

    companion object {
        /**
         * The entry point that sets the "userinfo" extra; without that extra, the !! in
         * setViewData throws.
         */
        fun startAlbum(context: Context, uid: String) {
            context.startActivity(Intent(context, AlbumActivity::class.java).putExtra("userinfo", uid))
        }
    }

    /**
     * Created with the activity, before any view exists, and given to the RecyclerView in
     * setViewData.
     */
    private val adapter = UserDetailActivity.PhotoAdapter()

    override fun requestLayoutId(): Int = R.layout.common_recyclerview

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "相册"
        val rv = findViewById<RecyclerView>(R.id.commonRecycler)
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = adapter
        // Wraps every photo, using its path as the thumbnail, and passes the tapped position, so
        // the viewer opens on that photo with the others in order.
        adapter.setOnItemChildClickListener { _, _, position ->
            val imgs = ArrayList(adapter.data.map { ImgWatchWrap().apply { thumbnail = it.path } })
            startActivity(Intent(this, PhotoListActivity::class.java).putParcelableArrayListExtra("img_lists", imgs).putExtra("position", position))
        }
        viewModel.getHomePageInfo(intent.getStringExtra("userinfo")!!, UserInfoManager.getUserIdtoString(), "1")
    }

    override fun observeLiveData() {
        viewModel.getHomePageInfo.observe(this) {
            // If the reply or its list is null, photos is null, the adapter is cleared and the
            // empty view shows.
            val photos = it.data?.getPhoto_list()
            adapter.setNewData(photos)
            findViewById<View>(R.id.llEmptyView).visibility = if (photos.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
