/*
 * Wraps each StartService call in a SimpleDataSource and applies .b() to it. Callers get the
 * result of .b() rather than the raw Observable. Every method has the same shape: its block passes
 * the service's Observable through onlyFilterHttpCode. Parameters are forwarded unchanged and in
 * the order the service declares them.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.update.UpDataModel

import io.reactivex.Observable

/**
 * apiService is inherited from BaseReposity and typed by the StartService argument given here. The
 * class is open so it can be subclassed.
 */
open class StartReposity : BaseReposity<StartService>() {

    fun autoLogin(uid: String) = SimpleDataSource<CommonParseModel<LoginModel>> {
        onlyFilterHttpCode(apiService.autoLogin(uid))
    }.b()

    fun getBootImg() = SimpleDataSource<CommonParseModel<BootModel>> {
        onlyFilterHttpCode(apiService.getBootImg())
    }.b()


    /**
     * The caller supplies url as the request path, so the caller decides which address the host
     * config is read from.
     */
    fun getHostConfig(url: String) = SimpleDataSource<CommonParseModel<HostConfig>> {
        onlyFilterHttpCode(
            apiService.getHostConfig(url)
        )
    }.b()

    fun getVersion(app: String, os: String, n: String) =
        SimpleDataSource<CommonParseModel<UpDataModel>> {
            onlyFilterHttpCode(apiService.getVersion(app, os, n))
        }.b()

    fun login(
        account: String,
        password: String,
        imei: String
    ) = SimpleDataSource<CommonParseModel<LoginModel>> {
        onlyFilterHttpCode(apiService.login(account, password, imei))
    }.b()

    fun oneKeyLogin(appId: String, appkey: String, accessToken: String) =
        SimpleDataSource<CommonParseModel<LoginModel>> {
            onlyFilterHttpCode(apiService.oneKeyLogin(appId, appkey, accessToken))
        }.b()

    /**
     * All five parameters are Strings passed by position. Swapping two of them would still compile
     * but would put the values in the wrong form fields.
     */
    fun openclientlogin(
        referer: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        token: String
    ) = SimpleDataSource<CommonParseModel<LoginModel>> {
        onlyFilterHttpCode(apiService.openclientlogin(referer, nickname, headimgurl, sex, token))
    }.b()

    /**
     * Here app is an Int, while getVersion takes app as a String. Callers must pass the matching
     * type to each method.
     */
    fun switchs(posi: String, app: Int, version: String, v: String, tune: String) =
        SimpleDataSource<CommonParseModel<SwitchModel>> {
            onlyFilterHttpCode(apiService.switchs(posi, app, version, v, tune))
        }.b()

    fun touristLogin(app: Int) = SimpleDataSource<CommonParseModel<LoginModel>> {
        onlyFilterHttpCode(apiService.touristLogin(app))
    }.b()

}
