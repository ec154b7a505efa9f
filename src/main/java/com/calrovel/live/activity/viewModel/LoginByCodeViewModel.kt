package com.calrovel.live.activity.viewModel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.service.BindingReposity
import com.galmeto.base.service.LoginReposity

/**
 * SMS-code login: sendSms asks the server to text a code (its reply, the sms id, goes to
 * sendSmsLiveData); sendCodeLogin signs in with the phone, the typed code and that id, and tells
 * the listener given to observerLogin.
 */
class LoginByCodeViewModel(application: Application) : BaseViewModel(application) {

    interface LoginResultListener {
        fun onLoginStart()
        fun onLoginSuccess(user: LoginModel)
        fun onLoginFailed(error: Throwable)
    }

    val sendSmsLiveData by lazy { MutableLiveData<SmsOverseas>() }

    private var loginResultListener: LoginResultListener? = null

    fun observerLogin(listener: LoginResultListener) {
        loginResultListener = listener
    }

    fun sendSms(phone: String, areaCode: String) {
        getRepo(BindingReposity::class.java)
            .sendSms(phone, "login", areaCode)
            .subscribe({ sendSmsLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun sendCodeLogin(phone: String, code: String, smsid: String) {
        getRepo(LoginReposity::class.java)
            .codeLogin(phone, code, smsid)
            .doOnSubscribe { loginResultListener?.onLoginStart() }
            .subscribe({ loginResultListener?.onLoginSuccess(it) }) { loginResultListener?.onLoginFailed(it) }
    }
}
