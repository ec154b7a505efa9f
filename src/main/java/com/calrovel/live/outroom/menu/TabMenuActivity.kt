package com.calrovel.live.outroom.menu

import android.os.Bundle
import com.calrovel.live.R
import com.galmeto.base.SimpleBaseActivity

/**
 * The main screen after login. Its tabs (home, messages, mine) join it with the main-screen work.
 */
class TabMenuActivity : SimpleBaseActivity() {

    override fun requestLayoutId(): Int = R.layout.activity_tab_menu

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {}

    /** Borrowed by the messages tab (issue 6); the main-screen work gives it the tab's red dot. */
    fun setNewMsgPoint(show: Boolean) {}
}
