package com.calrovel.live.outroom.mine

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.galmeto.base.BaseActivity

/**
 * 我的称号: the user's title cards in a pager; wearing or taking off a card is sent to the server
 * and the cards are redrawn when it agrees.
 */
class MineTitleActivity : BaseActivity<MineViewModel>() {
    private var adapter: MineTitleAdapter? = null

    override fun requestLayoutId(): Int = R.layout.activity_mine_title

    override fun setViewData(savedInstanceState: Bundle?) {
        title = "我的称号"
        viewModel.userLabelList()
    }

    override fun observeLiveData() {
        viewModel.mineTitleLiveData.observe(this, Observer { result ->
            val models = result?.data ?: return@Observer
            val pager = findViewById<ViewPager>(R.id.titlePager)
            val views = models.map { LayoutInflater.from(this).inflate(R.layout.item_mine_title, pager, false) }
            adapter = MineTitleAdapter(views, models, this).apply {
                setListener { lid, isUse, _ -> viewModel.useLabel(lid, isUse) }
            }
            pager.adapter = adapter
            pager.addOnPageChangeListener(adapter!!)
        })
        viewModel.useLiveData.observe(this, Observer { adapter?.wearMineTitle() })
    }
}
