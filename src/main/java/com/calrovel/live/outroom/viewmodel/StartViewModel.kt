/*
 * Runs the app's start-up network sequence and hands the results to the UI through LiveData.
 * getHostConfig is the entry point: on success it builds AppConfig from the returned HostConfig,
 * then fires independent switch and recharge requests. Their results land in LiveData, in SpUtil
 * storage or in ConstantCacha flags. Until checkAutoLogin has set isCheckAutoLogin, a successful
 * config fetch also runs the one-time steps: two switches, auto-login and the boot image. The
 * login variants post their parsed result to their own LiveData and send failure messages to
 * showToastLiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.calrovel.live.application.AppConfig
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.StartReposity
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.update.UpDataModel

class StartViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Filled by the getVersion(appChannel) method of the same name; Kotlin tells the property and
     * the function apart by the call syntax.
     */
    val getVersion: MutableLiveData<CommonParseModel<UpDataModel>> by lazy { MutableLiveData<CommonParseModel<UpDataModel>>() }
    /**
     * Each private lazy holder is created on first access, and its public getter returns that same
     * instance, so the posting code and observers share one LiveData.
     */
    private val loginDelegate by lazy { MutableLiveData<CommonParseModel<LoginModel>>() }
    private val openclientloginDelegate by lazy { MutableLiveData<CommonParseModel<LoginModel>>() }
    val login: MutableLiveData<CommonParseModel<LoginModel>> get() = loginDelegate
    val openclientlogin: MutableLiveData<CommonParseModel<LoginModel>> get() = openclientloginDelegate
    private val oneKeyLoginDelegate by lazy { MutableLiveData<CommonParseModel<LoginModel>>() }
    val oneKeyLogin: MutableLiveData<CommonParseModel<LoginModel>> get() = oneKeyLoginDelegate
    /**
     * Carries the config request's throwable message, which may be null.
     */
    private val getConfigErrorLiveDataDelegate by lazy { MutableLiveData<String>() }
    val getConfigErrorLiveData: MutableLiveData<String> get() = getConfigErrorLiveDataDelegate

    private val touristLoginSwitchLiveDataDelegate by lazy { MutableLiveData<CommonParseModel<SwitchModel>>() }
    val touristLoginSwitchLiveData: MutableLiveData<CommonParseModel<SwitchModel>> get() = touristLoginSwitchLiveDataDelegate
    private val touristLoginLiveDataDelegate by lazy { MutableLiveData<CommonParseModel<LoginModel>>() }
    val touristLoginLiveData: MutableLiveData<CommonParseModel<LoginModel>> get() = touristLoginLiveDataDelegate

    private val userAgreementSwitchLiveDataDelegate by lazy { MutableLiveData<CommonParseModel<SwitchModel>>() }
    val userAgreementSwitchLiveData: MutableLiveData<CommonParseModel<SwitchModel>> get() = userAgreementSwitchLiveDataDelegate

    private val bootImgLiveDataDelegate by lazy { MutableLiveData<CommonParseModel<BootModel>>() }
    val bootImgLiveData: MutableLiveData<CommonParseModel<BootModel>> get() = bootImgLiveDataDelegate

    /**
     * True only after autoLogin succeeds; false when no user is stored or the auto-login request
     * fails.
     */
    private val loginModelLiveDataDelegate by lazy { MutableLiveData<Boolean>() }
    val loginModelLiveData: MutableLiveData<Boolean> get() = loginModelLiveDataDelegate

    /**
     * Set by checkAutoLogin and never reset here, so once true, later config successes skip the
     * first-run block.
     */
    private var isCheckAutoLogin: Boolean = false

    @SuppressLint("CheckResult")
    fun startFetch() {
        // Only delegates, so calling it again repeats the whole config-driven chain.
        getHostConfig()
    }

    //获取主机配置，成功后再拉取各项开关
    @SuppressLint("CheckResult")
    fun getHostConfig() {
        getRepo(StartReposity::class.java)
                .getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe({
                    // The switch requests below read AppConfig.AppChannel, so the config must be
                    // applied before they are sent.
                    AppConfig(it.data as HostConfig)
                    EnvironmentConfig.updateCahceConfig(it.data)
                    // First-run block: two switches persisted for later reads, the login check and
                    // the boot image; checkAutoLogin flips the flag that guards it.
                    if (!isCheckAutoLogin) {
                        switchs("livelist_for_examine")
                        switchs("smallSearch")
                        checkAutoLogin()
                        getBootImg()
                    }
                    // Refetched on every successful config fetch, overwriting the ConstantCacha
                    // values from earlier runs.
                    getSwitchs()
                    getSwitchs2()
                    getTabHomeSwitch()
                    getIsReCharge()
                    switchs("smallWhisper")
                    switchs("spInvitationCode")
                    switchs("smallControlCover")

                }) {
                    // On failure no switch or login request is made, so the screen must react to
                    // this LiveData to move on.
                    getConfigErrorLiveData.postValue(it.message)
                    it.printStackTrace()
                }
    }

    @SuppressLint("CheckResult")
    fun checkAutoLogin() {
        isCheckAutoLogin = true
        // A locally stored user decides whether the server is asked at all; without one the result
        // is false at once.
        if (UserInfoManager.getUserInfo() != null) {
            autoLogin()
        } else {
            loginModelLiveData.postValue(false)
        }
    }

    @SuppressLint("CheckResult")
    private fun getBootImg() {
        getRepo(StartReposity::class.java)
                .getBootImg()
                .subscribe({
                    bootImgLiveData.postValue(it)
                }) {
                    // Null is posted on failure, so observers must treat null as "no boot image"
                    // rather than wait.
                    bootImgLiveData.postValue(null)
                    it.printStackTrace()
                }
    }

    @SuppressLint("CheckResult")
    fun autoLogin() {
        getRepo(StartReposity::class.java)
                .autoLogin(UserInfoManager.getUserIdtoString())
                .subscribe({
                    (it.data as LoginModel).uid = UserInfoManager.getUserIdtoString()
                    UserInfoManager.updateLoginModel(it.data as LoginModel)
                    loginModelLiveData.postValue(true)
                }) {
                    loginModelLiveData.postValue(false)
                    it.printStackTrace()
                }
    }

    fun getVersion(appChannel: String) {
        // Errors are only printed and nothing is posted, so an observer gets no value when the
        // check fails.
        getRepo(StartReposity::class.java)
                .getVersion(appChannel, "android", "new")
                .subscribe({
                    getVersion.postValue(it)
                }) { it.printStackTrace() }
    }

    @SuppressLint("CheckResult")
    fun switchs(posi: String) {
        getRepo(StartReposity::class.java)
                .switchs(posi, AppConfig.AppChannel, Utility.getVersionCode(appContext()), Utility.getVersionCode(appContext()), ChannelUtil.getChannel(appContext()))
                .subscribe({
                    // Dispatch by key: "touristlogin" and "userAgreement" go to LiveData for the
                    // UI, two keys are persisted under their own names, and three go to in-memory
                    // ConstantCacha flags. Any other key's result is dropped, and the empty error
                    // handler leaves earlier values unchanged.
                    if (posi == "touristlogin") {
                        touristLoginSwitchLiveData.postValue(it)
                    } else if (posi == "userAgreement") {
                        userAgreementSwitchLiveData.postValue(it)
                    } else if (posi == "livelist_for_examine") {
                        SpUtil.get(SPConstant.Config.spName).put(
                                "livelist_for_examine", (it.data as SwitchModel).isSwitchs
                        )
                    } else if (posi == "smallSearch") {
                        SpUtil.get(SPConstant.Config.spName).put(
                                "smallSearch", (it.data as SwitchModel).isSwitchs
                        )
                    } else if (posi == "spInvitationCode") {
                        //是否显示填写邀请码的时候
                        ConstantCacha.spInvitationCode = (it.data as SwitchModel).isSwitchs
                    }else if(posi == "smallWhisper"){
                        ConstantCacha.smallWhisper = (it.data as SwitchModel).isSwitchs
                    }else if(posi == "smallControlCover"){
                        ConstantCacha.smallControlCover = (it.data as SwitchModel).isSwitchs
                    }

                }) { }
    }

    //请求
    @SuppressLint("CheckResult")
    private fun getSwitchs() {

        // Unlike switchs(), this request sends EnvironmentConfig.AppId and an AppUtil version code
        // converted to a string.
        getRepo(StartReposity::class.java)
                .switchs("hotTopLock", EnvironmentConfig.AppId, AppUtil.getVersionCode(AppCache.getContext()).toString(), AppUtil.getVersionCode(AppCache.getContext()).toString(), ChannelUtil.getChannel(appContext()))
                .subscribe({

                    // The "hotTopLock" switch is stored in isXBCharge.
                    ConstantCacha.isXBCharge = (it.data as SwitchModel).isSwitchs
                }) { }

    }

    @SuppressLint("CheckResult")
    fun getSwitchs2() {

        getRepo(StartReposity::class.java)
                .switchs("firstRechargeGuide", AppConfig.AppChannel, Utility.getVersionCode(appContext()), Utility.getVersionCode(appContext()), ChannelUtil.getChannel(appContext()))
                .subscribe({

                    // The "firstRechargeGuide" switch is stored in isXBOtherCharge.
                    ConstantCacha.isXBOtherCharge = (it.data as SwitchModel).isSwitchs
                    Log.d("TAG", "getSwitchs2: ${ConstantCacha.isXBOtherCharge}")

                }) {
                    it.printStackTrace()
                }

    }

    @SuppressLint("CheckResult")
    fun getTabHomeSwitch() {
        getRepo(TabMenuReposity::class.java)
                .getTabHomeSwitch(UserInfoManager.getUserIdtoString(), "indexPage", UserInfoManager.getToken())
                .subscribe({
                    ConstantCacha.isTabHomeCharge = (it.data as SwitchModel).isSwitchs

                    Log.d("/q100/switchs", "getTabHomeSwitch: ${(it.data as SwitchModel).isSwitchs}")

                }) {
                    it.printStackTrace()
                }
    }

    @SuppressLint("CheckResult")
    private fun getIsReCharge() {
        getRepo(TabMenuReposity::class.java)
                .getRecharge(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
                .subscribe({
                    // Inverted: isPotential true gives isReCharge false, and isPotential false
                    // gives isReCharge true; a failed request leaves the flag unchanged.
                    ConstantCacha.isReCharge = !(it.data as FirstChangeModel).isPotential
                }) { }
    }

    //请求
    @SuppressLint("CheckResult")
    fun touristLogin() {
        getRepo(StartReposity::class.java)
                .touristLogin(31)
                .subscribe({
                    // Only successes reach this LiveData; failures surface as a toast message
                    // instead.
                    touristLoginLiveData.postValue(it)
                }) { showToastLiveData.postValue(it.message) }

    }

    fun oneKeyLogin(appId: String, appkey: String, accessToken: String) {
        // Credentials pass straight through, and the raw result is posted unchanged for the caller
        // to check.
        getRepo(StartReposity::class.java)
                .oneKeyLogin(appId, appkey, accessToken)
                .subscribe({
                    oneKeyLogin.postValue(it)
                }) { showToastLiveData.postValue(it.message) }

    }


    fun openclientlogin(referer: String, nickname: String, headimgurl: String, sex: String, token: String) {
        // Profile fields and token pass straight through; on failure only a toast message is
        // posted.
        getRepo(StartReposity::class.java)
                .openclientlogin(referer, nickname, headimgurl, sex, token)
                .subscribe({
                    openclientlogin.postValue(it)
                }) { showToastLiveData.postValue(it.message) }

    }
}
