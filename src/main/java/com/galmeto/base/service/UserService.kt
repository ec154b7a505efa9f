/*
 * Declares the Retrofit endpoints that UserReposity calls: each is a form-encoded POST built from
 * its field parameters, answering with an Observable of CommonParseModel observed on the main
 * thread.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserService {
    @POST("q102/settingcenter")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    fun getUserInfo(
        @Field("uid") uid : Int,
    ) : Observable<CommonParseModel<UserInfoModel>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, unlike the relative
     * path above.
     */
    @POST("/v4/qiyu/liveListStatistics")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    fun liveListStatistics(
        @Field("uid") uid : Int,
        @Field("type") type: String,
        @Field("posi") posi: String
    ) : Observable<CommonParseModel<Any>>

}
