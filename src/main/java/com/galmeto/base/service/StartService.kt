/*
 * Declares the Retrofit endpoints for automatic, password, one-key, channel and tourist login,
 * plus the boot image, host config, version check and switch settings. StartReposity wraps each
 * one. Every method returns an Observable of CommonParseModel. Every method is marked @AutoApi
 * with filterCommonParseModel = false and @RenovaceThread with observeThread = MAIN, asking that
 * library to observe results on the main thread. The POST methods send form-encoded bodies, where
 * each @Field name is the key the server receives.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.update.UpDataModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface StartService {

    /**
     * 自动登录
     */
    @AutoApi(
        filterCommonParseModel = false
    )
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. Paths
     * that start with a slash resolve from the host root instead.
     */
    @POST("live/autoLogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun autoLogin(@Field("uid", encoded = true) uid: String): Observable<CommonParseModel<LoginModel>>



    @AutoApi(
        filterCommonParseModel = false
    )
    @GET("q100/qidong")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getBootImg(): Observable<CommonParseModel<BootModel>>

    /**
     * 获取域名
     */
    @AutoApi(
        filterCommonParseModel = false
    )
    /**
     * The path is filled from url with encoded = true, so slashes in the value are kept as path
     * separators and not escaped.
     */
    @GET("{url}")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getHostConfig(@Path("url", encoded = true) url: String): Observable<CommonParseModel<HostConfig>>

    @AutoApi(
        filterCommonParseModel = false
    )
    @POST("/live/version")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun getVersion(
        @Field("app") app: String, @Field("os") os: String, @Field("n") n: String
    ): Observable<CommonParseModel<UpDataModel>>

    /**
     * 普通登录
     */
    @AutoApi(
        filterCommonParseModel = false
    )
    @POST("/live/login")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun login(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("imei") imei: String
    ): Observable<CommonParseModel<LoginModel>>


    /**
     * 一键登录
     */
    @AutoApi(
        filterCommonParseModel = false
    )
    /**
     * The Kotlin parameter appkey maps to the form field appKey. Only the field name reaches the
     * server, so renaming the parameter changes nothing on the wire.
     */
    @POST("/live/syloginv2")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun oneKeyLogin(
        @Field("appId") appId: String,
        @Field("appKey") appkey: String,
        @Field("accessToken") accessToken: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * 渠道登录
     */
    @AutoApi(
        filterCommonParseModel = false
    )
    @POST("/live/openclientlogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun openclientlogin(
        @Field("referer") referer: String,
        @Field("nickname") nickname: String,
        @Field("headimgurl") headimgurl: String,
        @Field("sex") sex: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<LoginModel>>


    /**
     * 获取开关配置
     */
    @AutoApi(
        filterCommonParseModel = false
    )
    /**
     * app is an Int here and is sent as its decimal text in the form body.
     */
    @POST("/q100/switchs")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun switchs(
        @Field("posi") posi: String,
        @Field("app") app: Int,
        @Field("version") version: String,
        @Field("v") v: String,
        @Field("tune") tune: String
    ): Observable<CommonParseModel<SwitchModel>>

    /**
     * 游客登录
     */
    @AutoApi(
        filterCommonParseModel = false
    )
    /**
     * The path has no leading slash, so it resolves relative to the base URL's path. encoded =
     * true leaves the Int's digits unchanged, since digits need no escaping.
     */
    @POST("live/touristlogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun touristLogin(@Field("app", encoded = true) app: Int): Observable<CommonParseModel<LoginModel>>


}
