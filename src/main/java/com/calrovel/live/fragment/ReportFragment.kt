package com.calrovel.live.fragment

/** 举报渠道: the feedback page, sent as a report. */
class ReportFragment : FeedbackFragment() {
    override val type = 2
}
