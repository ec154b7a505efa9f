/*
 * Shows a full-screen pager of images, opened through the "/ImgList/photoList" route with a list
 * and a starting index. ARouter fills imgs and position, then setViewData builds one PhotoFragment
 * per entry and opens the pager at position.
 */
package com.calrovel.live.outroom.dynamic

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.calrovel.live.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.fragment.photo.PhotoFragment
import kotlinx.android.synthetic.main.activity_photo_list.*
import kotlin.jvm.JvmField

@Route(path = "/ImgList/photoList")
class PhotoListActivity: SimpleBaseActivity() {

    @JvmField
    @Autowired(name = "img_lists", required = true)
    var imgs : ArrayList<ImgWatchWrap> = ArrayList()

    @JvmField
    @Autowired(name = "position")
    var position: Int = 0

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the adapter is built, otherwise imgs stays an empty list and position
        // stays 0.
        ARouter.getInstance().inject(this)

        val adapter = MyFragmentAdapter(imgs, supportFragmentManager)
        vp_pager.adapter = adapter
        vp_pager.currentItem = position



        iv_back.setOnClickListener {
            onBackPressed()
        }

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }



    /**
     * Holds the very list passed in, so getCount and getItem read it live; changes to it need
     * notifyDataSetChanged to reach the pager.
     */
    inner class MyFragmentAdapter(list: ArrayList<ImgWatchWrap>, fm: FragmentManager) : FragmentPagerAdapter(fm) {


        private val list = list

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return PhotoFragment.newInstance(list[position])
        }

        fun getList() : ArrayList<ImgWatchWrap> {
            return list
        }

    }
}
