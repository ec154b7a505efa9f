/*
 * Each call fetches BindingReposity through getRepo, subscribes to its Observable, and posts the
 * result with postValue, which may be called from any thread. SMS replies go to their own
 * LiveData, apart from bind replies, so a screen can tell a sent code from a finished bind. Both
 * bind calls read the user id from UserInfoManager at the moment they are called.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.BindingReposity

/**
 * Binds the signed-in tourist account to a phone (SMS code) or to WeChat. A bind posts its reply to
 * bindLiveData; a failure posts the server's message to showToastLiveData.
 */
class BindingViewModel(application: Application) : BaseViewModel(application) {

    val bindLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val sendSmsLiveData: MutableLiveData<SmsOverseas> by lazy { MutableLiveData<SmsOverseas>() }

    @SuppressLint("CheckResult")
    fun sendSms(cellphone: String, areaCode: String) {
        // The second argument is fixed to "bind", setting this flow's SMS purpose.
        getRepo(BindingReposity::class.java)
                .sendSms(cellphone, "bind", areaCode)
                .subscribe({ sendSmsLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun bindMobilePhone(code: String, cellphone: String, smsid: String) {
        // The repository receives the user id, then cellphone, code and smsid, in an order
        // different from this method's own parameters.
        getRepo(BindingReposity::class.java)
                .bindMobilePhone(UserInfoManager.getUserIdtoString(), cellphone, code, smsid)
                .subscribe({ bindLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }

    @SuppressLint("CheckResult")
    fun uidBindWeiXin(openid: String) {
        // Both bind paths post to bindLiveData, so its observer can't tell from the value alone
        // whether a phone or a WeChat bind replied.
        getRepo(BindingReposity::class.java)
                .uidBindWeiXin(UserInfoManager.getUserIdtoString(), openid)
                .subscribe({ bindLiveData.postValue(it) }) { showToastLiveData.postValue(it.message) }
    }
}
