/*
 * Retrofit declarations for the fan-group endpoints under /live. Each method is a form-encoded
 * POST whose parameters are sent as the form fields named in @Field, and each returns an RxJava
 * Observable of the reply. Object replies are CommonParseModel and list replies are
 * CommonListResult, and that type decides which filter ChatFansReposity applies. Every method sets
 * RenovaceThread observeThread to MAIN, and none carries AutoApi, unlike BindingService and
 * FollowFansService.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The fan-group calls (ChatFansReposity): my groups, an anchor's group and its fans, the weekly
 * new-fan rewards, entering a group's chat, its online fans, muting members and renaming the own group.
 */
interface ChatFansService {
    @FormUrlEncoded
    @POST("/live/fansBriefList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fansBriefList(@Field("auid") auid: String): Observable<CommonParseModel<FansListModel>>

    /**
     * Returns a CommonListResult, so it must be filtered with listOnlyFilterHttpCode rather than
     * onlyFilterHttpCode.
     */
    @FormUrlEncoded
    @POST("/live/fansGroupManagement")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fansGroupManagement(@Field("auid") auid: String): Observable<CommonListResult<ChatFansModel>>

    /**
     * uid is an Int and is sent as its decimal text; type is passed through as a string.
     */
    @FormUrlEncoded
    @POST("/live/fansGroupNoSpeaking")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fansGroupNoSpeaking(@Field("uid") uid: Int, @Field("auid") auid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @FormUrlEncoded
    @POST("/live/homeFansGroupPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun homeFansGroupPage(@Field("uid") uid: String): Observable<CommonParseModel<FansChatListModel>>

    /**
     * Takes both uid and auid and returns a JoinChatModel rather than only a code.
     */
    @FormUrlEncoded
    @POST("/live/isCanInFansGroup")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun isCanInFansGroup(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<JoinChatModel>>

    @FormUrlEncoded
    @POST("/live/fansNameManagement")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fansNameManagement(@Field("uid") uid: String): Observable<CommonParseModel<FansChatNameModel>>

    /**
     * The Kotlin parameter name differs from the wire field: name is posted as "fans_name".
     */
    @FormUrlEncoded
    @POST("/live/updateFansName")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun updateFansName(@Field("uid") uid: String, @Field("fans_name") name: String): Observable<CommonParseModel<Any>>

    @FormUrlEncoded
    @POST("/live/liveFansGroupPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun liveFansGroupPage(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<FansChatGroupModel>>

    /**
     * One of two list endpoints here, with fansGroupManagement; both take only auid.
     */
    @FormUrlEncoded
    @POST("/live/fansList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fansList(@Field("auid") auid: String): Observable<CommonListResult<FansModel>>

    @FormUrlEncoded
    @POST("/live/receiveReward")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun receiveReward(@Field("uid") uid: String, @Field("lv") lv: Int): Observable<CommonParseModel<FansGroupRewardModel>>
}
