/*
 * Shows an account-security screen backed by AccountViewModel: it inflates
 * fragment_account_security, and once the view exists it calls initListener, while the data and
 * LiveData hooks do nothing.
 */
package com.calrovel.live.fragment

import android.os.Bundle
import android.view.View

import cn.qqtheme.framework.entity.Province

import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.AccountViewModel
import com.galmeto.base.BaseFragment

class AccountSecurityFragment : BaseFragment<AccountViewModel>() {
    private val provinceData by lazy { arrayListOf<Province>() }

    override fun requestLayoutId() = R.layout.fragment_account_security

    override fun initView(rootView: View?) {

        initListener()
    }

    private fun initListener() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {

    }
}
