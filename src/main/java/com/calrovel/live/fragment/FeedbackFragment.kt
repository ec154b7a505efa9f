package com.calrovel.live.fragment

import android.os.Bundle
import android.widget.EditText
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.galmeto.base.BaseFragment
import com.quararen.toast.ToastUtil

/**
 * 意见反馈: the text typed here goes to the server on the toolbar's send (postFeedBack); the page
 * closes once it is taken.
 */
open class FeedbackFragment : BaseFragment<MineViewModel>() {
    /** 1 feedback, 2 a report. */
    protected open val type = 1

    override fun requestLayoutId(): Int = R.layout.fragment_feedback

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun observeLiveData() {
        viewModel.feedbackLiveData.observe(this) {
            ToastUtil.show(context, "提交成功")
            activity?.finish()
        }
    }

    fun postFeedBack() {
        val content = requireView().findViewById<EditText>(R.id.etFeedback).text.toString().trim()
        if (content.isEmpty()) ToastUtil.show(context, "请输入内容") else viewModel.feedback(content, type)
    }
}
