/*
 * Declares the Retrofit endpoints that LoginReposity calls: account login, third-party app login,
 * SMS-code login and password change by SMS code. Each is a form-encoded POST under /live whose
 * body fields take their names from @Field. Each returns a CommonParseModel wrapping either
 * LoginModel or, for the password change, Any.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * All four methods share an AutoApi without arguments and a RenovaceThread with
 * ThreadStrategy.MAIN. In login, account and password are marked encoded = true, so Retrofit sends
 * them without percent-encoding. Callers must therefore pass them already encoded, because a raw
 * '&' or '=' would split or corrupt the form body.
 */
interface LoginService {
    /**
     * 账号登录接口
     * @param account 账号
     * @param password 密码
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/login")
    fun login(
        @Field(encoded = true, value = "account") account: String,
        @Field(encoded = true, value = "password") password: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * 第三方APP登录接口
     * @param nickname 用户昵称
     * @param headimgurl 用户头像
     * @param sex 用户性别
     * @param token 用户token
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    fun openclientlogin(
        @Field("referer") referer: String,
        @Field("nickname") nickname: String,
        @Field("headimgurl") headimgurl: String,
        @Field("sex") sex: String,
        @Field("token") token: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * 验证码登录
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/codelogin")
    fun codeLogin(
        @Field("cellphone") cellphone: String,
        @Field("code") code: String,
        @Field("smsid") smsid: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * 通过短信验证码修改当前账号的密码
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/changepwdbysms")
    fun changePasswordBySms(
        @Field("cellphone") cellphone: String,
        @Field("code") code: String,
        @Field("smsid") smsid: String,
        @Field("password") password: String
    ): Observable<CommonParseModel<Any>>
}
