/*
 * Hosts five list fragments in the flContent container and switches between them from five tab
 * buttons. setViewData builds the fragments and shows the hot list first. Each click stores its
 * fragment in choseFragment and calls changeOtherTab. That method clears every button's selection,
 * swaps the container content and records the shown fragment in lastFragment, after which the
 * caller marks its own button selected.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import kotlinx.android.synthetic.main.fragment_recommed_tab_list.*

/**
 * 类描述：推荐标签页的fragment，用于切换各个列表
 */
class TabRecommedFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    companion object {
        fun newInstance() = TabRecommedFragemnt()
    }

    private var homeTransaction: FragmentTransaction? = null
    private lateinit var hotListFragment: Fragment
    private lateinit var pkListFragment: Fragment
    private lateinit var chatListFragment: Fragment
    // The tab asked for by the latest click; changeOtherTab compares it with lastFragment, the tab
    // it put on screen before.
    private lateinit var choseFragment: Fragment
    private lateinit var lastFragment: Fragment
    private lateinit var starListFragment: Fragment
    private lateinit var showListFragment: Fragment

    override fun requestLayoutId(): Int {
        return R.layout.fragment_recommed_tab_list
    }

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View) {
        btnChatList.setOnClickListener(this)
        btnHotList.setOnClickListener(this)
        btnPKList.setOnClickListener(this)
        btnStarList.setOnClickListener(this)
        btnShowList.setOnClickListener(this)
    }

    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        hotListFragment = TabHotFragemnt.newInstance()
        pkListFragment = TabPKFragemnt.newInstance()
        chatListFragment = TabChatFragemnt.newInstance()
        starListFragment = TabNewStartFragemnt.newInstance()
        showListFragment = TabTalentFragemnt.newInstance()
        // Starting with the chosen tab equal to the last one sends changeOtherTab down its add
        // branch, so the hot list is added rather than replaced.
        choseFragment = hotListFragment
        lastFragment = choseFragment
        changeOtherTab()
        btnHotList.isSelected = true
    }

    private fun changeOtherTab() {
        btnChatList.isSelected = false
        btnHotList.isSelected = false
        btnPKList.isSelected = false
        btnShowList.isSelected = false
        btnStarList.isSelected = false
        // A tab that is already added gets no transaction, so clicking the current tab again only
        // resets the button highlight.
        if (!choseFragment.isAdded) {
            if (lastFragment != choseFragment) {
                // replace removes the fragments currently in flContent, so a tab left earlier is
                // no longer added and comes back through this branch. With hot shown, a PK click
                // replaces hot with PK, and a later hot click replaces PK with hot again.
                childFragmentManager.beginTransaction().hide(lastFragment)
                    .replace(R.id.flContent, choseFragment).commit()
            } else {
                childFragmentManager.beginTransaction().add(R.id.flContent, choseFragment)
                    .show(choseFragment).commit()
            }
        }
        lastFragment = choseFragment
    }

    // The fragment fields are lateinit, so setViewData must have run before the first click
    // reaches this method.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnHotList -> {
                choseFragment = hotListFragment
                changeOtherTab()
                btnHotList.isSelected = true
            }

            R.id.btnPKList -> {
                choseFragment = pkListFragment
                changeOtherTab()
                btnPKList.isSelected = true
            }

            R.id.btnChatList -> {
                choseFragment = chatListFragment
                changeOtherTab()
                btnChatList.isSelected = true
            }

            R.id.btnStarList -> {
                choseFragment = starListFragment
                changeOtherTab()
                btnStarList.isSelected = true
            }
            R.id.btnShowList -> {
                choseFragment = showListFragment
                changeOtherTab()
                btnShowList.isSelected = true
            }
        }
    }
}
