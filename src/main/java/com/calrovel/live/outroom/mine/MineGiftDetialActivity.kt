/*
 * Shows one MineGiftDetialFragment in giftDetailFrame. clickTab1 and clickTab2 replace it with a
 * new fragment of type 1 or 2.
 */
package com.calrovel.live.outroom.mine

import android.os.Bundle
import com.calrovel.live.R
import com.galmeto.base.SimpleBaseActivity

/**
 * 礼物明细: gifts received (tab 1, shown first) or sent (tab 2), one page each.
 */
class MineGiftDetialActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int = R.layout.activity_mine_gift_detial

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        // After recreation the FragmentManager restores the fragment that was last shown, so tab 1
        // is added only on a fresh start.
        if (savedInstanceState == null) clickTab1()
    }

    fun clickTab1() = show(1)

    fun clickTab2() = show(2)

    private fun show(type: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.giftDetailFrame, MineGiftDetialFragment.newInstance(type)).commit()
    }
}
