/*
 * Runs two kinds of sign-in through the login repository: one with an account and password, and
 * one with a referer, profile fields and a token. Each kind posts its model on success, or its
 * error message on failure, to its own pair of LiveData fields for the screen to observe.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.service.LoginReposity

import io.reactivex.functions.Consumer

class LoginViewModel(application: Application) : BaseViewModel(application) {

    val login by lazy {
        MutableLiveData<LoginModel>()
    }

    val loginFair by lazy {
        MutableLiveData<String>()
    }

    val openclientlogin by lazy {
        MutableLiveData<LoginModel>()
    }

    val openclientloginFair by lazy {
        MutableLiveData<String>()
    }

    fun login(account: String, password: String) {
        getRepo(LoginReposity::class.java)
            .login(account, password)
            .subscribe(Consumer {
                LogUtil.d("登录成功")
                login.postValue(it)
            }, Consumer {
                loginFair.postValue(it.message)
                LogUtil.d("登录失败")
            })
    }

    /**
     * The error message posted to openclientloginFair can be null, because Throwable.message is
     * nullable.
     */
    fun openclientlogin(referer: String, nickname: String, headimgurl: String, sex: String, token: String) {
        getRepo(LoginReposity::class.java)
            .openclientlogin(referer, nickname, headimgurl, sex, token)
            .subscribe(Consumer {
                openclientlogin.postValue(it)
            }, Consumer {
                openclientloginFair.postValue(it.message)
                LogUtil.d("登录失败")
            })
    }

}
