/*
 * Same shape as AlbumActivity, with UserDetailActivity's gift wall adapter in a four-column grid.
 * setViewData requests the wall for the uid in the extra. The observer fills the grid and shows
 * the empty view when the data is null or empty.
 */
package com.galmeto.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.viewmodel.FollowAndFansViewModel

/** The whole gift wall of the user in "userinfo", four to a row. */
class UserGiftActivity : BaseActivity<FollowAndFansViewModel>() {

    companion object {
        fun startUserGift(context: Context, uid: String) {
            context.startActivity(Intent(context, UserGiftActivity::class.java).putExtra("userinfo", uid))
        }
    }

    private val adapter = UserDetailActivity.GiftWallAdapter()

    override fun requestLayoutId(): Int = R.layout.common_recyclerview

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "礼物墙"
        val rv = findViewById<RecyclerView>(R.id.commonRecycler)
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.adapter = adapter
        // The !! throws if the activity was started without the extra that startUserGift sets.
        viewModel.getGiftWallList(intent.getStringExtra("userinfo")!!, 1)
    }

    override fun observeLiveData() {
        viewModel.getGiftWallList.observe(this) {
            adapter.setNewData(it.data)
            findViewById<View>(R.id.llEmptyView).visibility = if (it.data.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
