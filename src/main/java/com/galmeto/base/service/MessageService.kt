/*
 * Retrofit form-POST declarations under /msg. Each sends its parameters as the named form fields
 * and sets RenovaceThread observeThread to MAIN, and none carries AutoApi, unlike BindingService.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.base.bean.FansGroupInfoModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.OfficeMsgModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The messages tab's calls (MessageReposity).
 */
interface MessageService {
    @FormUrlEncoded
    @POST("/msg/sysPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sysPage(@Field("uid") uid: String): Observable<CommonParseModel<OfficeMsgModel>>

    /**
     * Paged by page and split by an Int type. The reply is a CommonListResult, which
     * MessageReposity filters with listOnlyFilterHttpCode.
     */
    @FormUrlEncoded
    @POST("/msg/sysPageInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sysPageInfo(@Field("type") type: Int, @Field("page") page: Int): Observable<CommonListResult<OfficeMsgListModel>>

    /**
     * Keyed by auid rather than uid, unlike sysPage.
     */
    @FormUrlEncoded
    @POST("/msg/fansGroupMsgInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fansGroupMsgInfo(@Field("auid") auid: String): Observable<CommonParseModel<FansGroupInfoModel>>
}
