package com.calrovel.live.outroom.menu

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.calrovel.live.R
import com.calrovel.live.fragment.HomeFragment
import com.calrovel.live.outroom.mine.MineFragment
import com.calrovel.live.outroom.tab.TabMessageFragment
import com.calrovel.live.outroom.tab.dynamic.DynamicFragment
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.galmeto.base.BaseActivity
import com.galmeto.im.manager.IMInitialize
import com.galmeto.imengine.ImEngine
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.living.RoomVm
import kotlinx.coroutines.delay

/**
 * The main screen after login: bottom tabs for home, moments (layout_active), messages and mine,
 * and the main-screen work: user info (then gifts, noble state, announcements), the self-uid
 * emulator check, resource packs and the beauty licence, the IM login, and the heartbeat of the
 * voice room while it is minimised.
 */
@Route(path = "/app/main")
class TabMenuActivity : BaseActivity<TabMenuViewModel>(), View.OnClickListener {

    /**
     * Tab layout id -> its page; a page is made when its tab is first chosen, but the messages page
     * is made with the screen: the IM login refreshes it and it listens for new messages.
     */
    private val pages = LinkedHashMap<Int, Fragment?>()
    private var current: Fragment? = null
    var messageFragment: TabMessageFragment? = null

    /** Beats for the voice room kept while minimised (its screen is gone); it joins no room itself. */
    private val roomVm by lazy {
        ViewModelProvider(this, ViewModelFactory(application, null)).get(RoomVm::class.java)
            .also { AudioRoomManager.removeMonitor(it) }
    }

    override fun requestLayoutId(): Int = R.layout.activity_tab_menu

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        for (id in intArrayOf(R.id.layout_home, R.id.layout_active, R.id.layout_message, R.id.layout_mine)) {
            // A page the system kept when it rebuilt the screen is found by its tag and used again.
            pages[id] = supportFragmentManager.findFragmentByTag(id.toString())
            findViewById<View>(id).setOnClickListener(this)
        }
        current = pages.values.firstOrNull { it != null && !it.isHidden }
        messageFragment = pages[R.id.layout_message] as TabMessageFragment? ?: TabMessageFragment().also {
            pages[R.id.layout_message] = it
            supportFragmentManager.beginTransaction().add(R.id.fl_tab_content, it, R.id.layout_message.toString()).hide(it).commitNow()
        }
        selectTab(R.id.layout_home)
        IMInitialize.getInstance().setUserinfoProvider(ImUserinfoProvider())
        ImEngine.getInstance().registerLoginCallback(ImLoginCallback(this), true)
        viewModel.getUserInfo()
        viewModel.getAndroidSelfUid()
        viewModel.resourcesv2()
        lifecycleScope.launchWhenResumed {
            while (true) {
                if (AudioRoomManager.roomStatus == RoomStatus.status_min_window) roomVm.fetchHeartBeat()
                delay(10000L)
            }
        }
    }

    /** Once the pages have their views: the messages page's office header and new-message listener. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        messageFragment?.getMessageData()
    }

    override fun observeLiveData() {
        viewModel.getUserInfo.observe(this, UserInfoObserver)
        viewModel.gainNobState.observe(this, VipLevelObserver)
        viewModel.getAnnounce.observe(this, AnnounceObserver)
        viewModel.selfUidModelLiveData.observe(this, EmulatorCheckObserver(this))
        viewModel.resourcesLiveData.observe(this, ResourcesObserver(this))
        roomVm.heartBeatLiveData.observe(this, HeartBeatObserver)
    }

    override fun onClick(v: View) {
        selectTab(v.id)
    }

    /** Chooses the tab of one of the layouts PubTabLayoutIds names. */
    fun setSelectedMenuPub(id: Int) {
        if (id in PubTabLayoutIds()) selectTab(id)
    }

    /** Shows or hides the new-message dot on the messages tab. */
    fun setNewMsgPoint(show: Boolean) {
        findViewById<View>(R.id.msg_point).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Beauty needs the SenseAR licence accepted by its licence server; that server (not served)
     * accepts none, so beauty stays off and nothing is started here.
     */
    fun initBeauty() {
    }

    private fun selectTab(id: Int) {
        for (tab in pages.keys) findViewById<View>(tab).isSelected = tab == id
        val page = pages[id] ?: newPage(id).also { pages[id] = it }
        if (page === current) return
        val transaction = supportFragmentManager.beginTransaction()
        current?.let { transaction.hide(it) }
        if (page.isAdded) transaction.show(page) else transaction.add(R.id.fl_tab_content, page, id.toString())
        transaction.commitNow()
        current = page
    }

    private fun newPage(id: Int): Fragment = when (id) {
        R.id.layout_home -> HomeFragment()
        R.id.layout_active -> DynamicFragment()
        else -> MineFragment()
    }
}
