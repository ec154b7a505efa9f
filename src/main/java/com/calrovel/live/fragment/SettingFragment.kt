package com.calrovel.live.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.galmeto.base.SimpleBaseFragment

/** 设置: rows opening the live-room managers, feedback and report pages. */
class SettingFragment : SimpleBaseFragment() {
    override fun requestLayoutId(): Int = R.layout.fragment_setting

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun initView(rootView: View?) {
        mapOf(R.id.tvRoomManager to "LiveRoomManagerFragment", R.id.tvFeedback to "FeedbackFragment",
            R.id.tvReportChannel to "ReportFragment").forEach { (id, name) ->
            rootView!!.findViewById<View>(id).setOnClickListener {
                startActivity(Intent(context, FragmentMgrActivity::class.java).putExtra("FRAGMENTNAME", name))
            }
        }
    }
}
