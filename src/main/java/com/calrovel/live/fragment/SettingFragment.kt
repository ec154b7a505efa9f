/*
 * Wires the settings rows to their screens. Three rows open FragmentMgrActivity with a fragment
 * name in the FRAGMENTNAME extra, two open their own activities directly, and the logout row calls
 * App's onAPPLogOut with true.
 */
package com.calrovel.live.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calrovel.live.R
import com.calrovel.live.activity.CancelAccountActivity
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.application.App
import com.calrovel.live.outroom.start.PermissionCheckActivity
import com.galmeto.base.SimpleBaseFragment

/** 设置: rows opening the live-room managers, feedback and report pages, permission settings,
 * cancel account; and log out. */
class SettingFragment : SimpleBaseFragment() {
    override fun requestLayoutId(): Int = R.layout.fragment_setting

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun initView(rootView: View?) {
        // The fragment names are plain strings, so renaming one of these classes is not caught by
        // the compiler; the text here has to be changed with it.
        mapOf(R.id.tvRoomManager to "LiveRoomManagerFragment", R.id.tvFeedback to "FeedbackFragment",
            R.id.tvReportChannel to "ReportFragment").forEach { (id, name) ->
            rootView!!.findViewById<View>(id).setOnClickListener {
                // A new screen starts on each tap, so repeated taps can stack copies of the same
                // page.
                startActivity(Intent(context, FragmentMgrActivity::class.java).putExtra("FRAGMENTNAME", name))
            }
        }
        // These two rows start their activities with no extras.
        mapOf(R.id.tvPermission to PermissionCheckActivity::class.java, R.id.tvCancelAccount to CancelAccountActivity::class.java)
            .forEach { (id, screen) ->
                rootView!!.findViewById<View>(id).setOnClickListener { startActivity(Intent(context, screen)) }
            }
        rootView!!.findViewById<View>(R.id.tvLogout).setOnClickListener { App.getInstance().onAPPLogOut(true) }
    }
}
