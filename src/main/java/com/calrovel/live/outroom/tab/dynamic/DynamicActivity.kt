/*
 * Shows one dynamic passed in the intent and lets the user like or unlike it. A tap disables the
 * like icon and asks TabViewModel for the change. On a 200 reply the clickLike and clickUnLike
 * observers update the count, the icon and the stored state. Those observers and the toast
 * observer re-enable the icon.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.DynamicBean
import kotlinx.android.synthetic.main.activity_dynamic.*

/**
 * 动态的详情页
 */
class DynamicActivity : SimpleBaseActivity() {
    // Set from the intent extra in setViewData and changed in place by the observers, so later
    // taps see the current like state.
    private lateinit var dynamicBean: DynamicBean
    private val tabVM by lazy { ViewModelProviders.of(this).get(TabViewModel::class.java) }
    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {
        super.observeLiveData()
        tabVM.apply {
            clickLike.observe(this@DynamicActivity, Observer {
                if (it.code == 200) {
                    // point is kept as a string, so the count is parsed, changed and written back:
                    // "12" becomes "13". is_point 1 marks the dynamic as liked.
                    dynamicBean.point = (dynamicBean.point.toInt() + 1).toString()
                    dynamicBean.is_point = 1
                    tv_dynamic_like.text = dynamicBean.point
                    tv_like.setImageResource(R.drawable.dynamic_icon_like)
                    tv_like.isClickable = true
                }
            })
            clickUnLike.observe(this@DynamicActivity, Observer {
                if (it.code == 200) {
                    dynamicBean.point = (dynamicBean.point.toInt() - 1).toString()
                    // is_point 2 marks the dynamic as not liked, so the next tap sends 1.
                    dynamicBean.is_point = 2
                    tv_dynamic_like.text = dynamicBean.point
                    tv_like.setImageResource(R.drawable.dynamic_icon_unlike)
                    tv_like.isClickable = true
                }
            })
            // A failed like or unlike reaches only the toast: TabReposity turns a non-200 reply into an error.
            showToastLiveData.observe(this@DynamicActivity, Observer {
                tv_like.isClickable = true
            })
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        dynamicBean = intent.getParcelableExtra<DynamicBean>("dynamicData")
        if (dynamicBean != null) {
            GlideHelper.loadCircleHead(iv_head, dynamicBean.avatar)
            GlideHelper.loadDefultImage(iv_dynamic_cover, dynamicBean.img)
            tv_name.text = dynamicBean.nickname
            tv_dynamic_like.text = dynamicBean.point
            tv_content.text = dynamicBean.sign
            if (dynamicBean.is_point == 1)
                tv_like.setImageResource(R.drawable.dynamic_icon_like)
            else
                tv_like.setImageResource(R.drawable.dynamic_icon_unlike)
        }
        iv_back.setOnClickListener {
            finish()
        }
        tv_like.setOnClickListener {
            // Blocking taps until a reply arrives keeps one like request in flight at a time.
            tv_like.isClickable = false
            if (dynamicBean != null) {
                // The second argument is 2 when the dynamic is already liked and 1 otherwise.
                if (dynamicBean.is_point == 1)
                    tabVM.clickLike(dynamicBean.id,2)
                else
                    tabVM.clickLike(dynamicBean.id,1)
            }
        }
    }
}
