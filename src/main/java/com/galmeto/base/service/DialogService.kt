/*
 * Retrofit form-POST declarations under /live. Each is marked AutoApi, returns a CommonParseModel,
 * and sets no RenovaceThread observe thread.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.ReceiveUserModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The in-room game dialogs' rankings and user receiving. */
interface DialogService {

    /**
     * The Kotlin parameter is called id but is sent as the form field "type".
     */
    @AutoApi
    @FormUrlEncoded
    @POST("/live/beeGameRank")
    fun beeGameRank(@Field("type") id: Int): Observable<CommonParseModel<BeeRankModel>>

    /**
     * Both page and pageSize are sent, so the caller sets the paging.
     */
    @AutoApi
    @FormUrlEncoded
    @POST("/live/dogGameList")
    fun dogGameList(@Field("page") page: Int, @Field("pageSize") pageSize: Int): Observable<CommonParseModel<DogRankModel>>

    @AutoApi
    @FormUrlEncoded
    @POST("/live/receiveUser")
    fun receiveUser(@Field("uid") uid: Int, @Field("type") type: Int, @Field("roomId") roomId: Int): Observable<CommonParseModel<ReceiveUserModel>>
}
