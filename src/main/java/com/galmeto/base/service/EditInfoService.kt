/*
 * Declares the Retrofit endpoints behind EditInfoReposity, which Retrofit implements from these
 * annotations. Each method posts a form-encoded body whose fields take their names from @Field.
 * Paths start with '/', so Retrofit resolves them against the host of the base URL and drops any
 * path the base URL carries. Profile data sits under /q100, while signatures and album deletion
 * sit under /media.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every method carries RenovaceThread with ThreadStrategy.MAIN and AutoApi with
 * filterCommonParseModel = false, and returns a wrapper type, CommonParseModel or
 * CommonListResult, that the repository keeps. In getUserInfo the uid field is marked encoded =
 * true, which tells Retrofit to send it without percent-encoding. The tag_ids parameter goes out
 * as form field tag_ids. The ids in deleteUserMedia go out as a single string, so any joining of
 * several ids happens before the call.
 */
interface EditInfoService {
    /**
     * 获取个人信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/settingcenter")
    fun getUserInfo(@Field(encoded = true, value = "uid") uid: Int, @Field("token") token: String): Observable<CommonParseModel<UserInfoModel>>

    /**
     * 修改个人信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/updateUserInfo")
    fun updateUserInfo(
        @Field("uid") uid: Int,
        @Field("nickname") nickname: String,
        @Field("age") age: String,
        @Field("sign") sign: String,
        @Field("sex") sex: String,
        @Field("province") province: String,
        @Field("city") city: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 获取职业列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/getOccupationList")
    fun getOccupationList(@Field("uid") uid: String): Observable<CommonListResult<CareerBean>>

    /**
     * 获取已编辑过的信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/getMultInfo")
    fun getMultInfo(@Field("uid") uid: String): Observable<CommonParseModel<MultInfoModel>>

    /**
     * 获取签名列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/media/getYYSign")
    fun getYYSign(@Field("uid") uid: String): Observable<CommonListResult<String>>

    /**
     * 删除相册
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/media/deleteUserMedia")
    fun deleteUserMedia(
        @Field("type") type: Int, @Field("ids") ids: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 获取用户标签列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/getUserInterestTag")
    fun getUserInterestTag(@Field("uid") uid: Int): Observable<CommonListResult<InterestTagBean>>

    /**
     * 修改用户标签
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/updateUserInterestTag")
    fun updateUserInterestTag(
        @Field("tag_ids") tag_ids: String
    ): Observable<CommonParseModel<Any>>
}
