package com.calrovel.live.activity.viewModel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.BindingReposity
import com.galmeto.base.service.LoginReposity

/**
 * Account settings: the SMS code for a password change (its sms id goes to sendSmsLiveData) and
 * the change itself (the reply goes to modifyPasswordLiveData; a refusal is shown as a toast).
 */
class SettingViewModel(application: Application) : BaseViewModel(application) {

    val sendSmsLiveData by lazy { MutableLiveData<SmsOverseas>() }

    val modifyPasswordLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }

    fun sendSms(phone: String) {
        getRepo(BindingReposity::class.java)
            .sendSms(phone, "modifypwd", "86")
            .subscribe({ sendSmsLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    fun changePasswordBySms(phone: String, code: String, smsId: String, password: String) {
        getRepo(LoginReposity::class.java)
            .changePasswordBySms(phone, code, smsId, password)
            .subscribe({ modifyPasswordLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
