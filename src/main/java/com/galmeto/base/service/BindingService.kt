package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Binding a tourist account to a phone number or a WeChat account. */
interface BindingService {

    /**
     * 发送短信验证码（type: bind 绑定手机）
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/sendsms")
    fun sendSms(
        @Field("cellphone") cellphone: String,
        @Field("type") type: String,
        @Field("areaCode") areaCode: String
    ): Observable<CommonParseModel<SmsOverseas>>

    /**
     * 绑定手机
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/bindMobilePhone")
    fun bindMobilePhone(
        @Field("uid") uid: String,
        @Field("cellphone") cellphone: String,
        @Field("code") code: String,
        @Field("smsid") smsid: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 绑定微信
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/third_user/uidBindWeiXin")
    fun uidBindWeiXin(
        @Field("uid") uid: String,
        @Field("openid") openid: String
    ): Observable<CommonParseModel<Any>>
}
