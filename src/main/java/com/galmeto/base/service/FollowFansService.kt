/*
 * Declares the Retrofit endpoints that FollowFansReposity wraps. Each method is a form-encoded
 * POST whose parameters become the form fields named in @Field, and each returns an RxJava
 * Observable of the server's reply. Single-object replies come as CommonParseModel and list
 * replies as CommonListResult, so the repository applies onlyFilterHttpCode or
 * listOnlyFilterHttpCode to match. All methods carry the same AutoApi and RenovaceThread settings.
 */
package com.galmeto.base.service

import com.quararen.base.been.room.RankingListModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * A user's home page, follow and fans lists, search, gift wall and rankings.
 */
interface FollowFansService {

    /**
     * secret is posted as its own form field next to uid and rid, and the reply is a single
     * NewEnterModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/enterroom")
    @FormUrlEncoded
    fun enterroom(@Field("uid") uid: String,
                  @Field("rid") rid: String,
                  @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    /**
     * All four fields are Strings, including type, so the caller passes its value as text.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/follow")
    @FormUrlEncoded
    fun setFollow(@Field("uid") uid: String,
                  @Field("followuid") followuid: String,
                  @Field("type") type: String,
                  @Field("rename") rename: String): Observable<CommonParseModel<Any>>

    /**
     * Both uid and muid are sent, as for the follow and fans lists, and the reply is one
     * UserInfoModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/homepage")
    @FormUrlEncoded
    fun getHomePageInfo(@Field("uid") uid: String,
                        @Field("muid") muid: String,
                        @Field("iscryptshow") iscryptshow: String): Observable<CommonParseModel<UserInfoModel>>

    /** Whom uid follows, page cpi; each row says whether muid follows that user. */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/myconcern")
    @FormUrlEncoded
    fun getFollowList(@Field("uid") uid: String,
                      @Field("muid") muid: String,
                      @Field("cpi") cpi: Int): Observable<CommonListResult<CpncernModel>>

    /**
     * Takes the same fields as getFollowList (uid, muid and page cpi) but posts to /q100/myfans;
     * both return CpncernModel rows.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/myfans")
    @FormUrlEncoded
    fun getFansList(@Field("uid") uid: String,
                    @Field("muid") muid: String,
                    @Field("cpi") cpi: Int): Observable<CommonListResult<CpncernModel>>

    /**
     * Paged by cpi like the follow lists, but takes only uid.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/giftwall")
    @FormUrlEncoded
    fun getGiftWallList(@Field("uid") uid: String,
                        @Field("cpi") cpi: Int): Observable<CommonListResult<GiftWallModel>>

    /**
     * key is posted unchanged with uid and the page cpi. Results are SearchModel rows, the same
     * type that getInterested returns.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/search")
    @FormUrlEncoded
    fun getSearch(@Field("uid") uid: String,
                  @Field("key") key: String,
                  @Field("cpi") cpi: Int): Observable<CommonListResult<SearchModel>>

    /**
     * Takes only uid and no page, and returns the same SearchModel list type as getSearch.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/searchintlis")
    @FormUrlEncoded
    fun getInterested(@Field("uid") uid: String): Observable<CommonListResult<SearchModel>>

    /** uids: the browsed user ids as SearchUtils keeps them, comma-separated. */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/browselist")
    @FormUrlEncoded
    fun getBrowseList(@Field("uids") uids: String): Observable<CommonListResult<SearchBroweModel>>

    /** type: "consume" (anchors by what they received) or "recharge" (users by what they sent). */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q101/showranking")
    @FormUrlEncoded
    fun getRankList(@Field("uid") uid: String,
                    @Field("type") type: String): Observable<CommonListResult<RankingListModel>>

    /** The guards of uid, most intimacy first; type and from say which list and screen ask. */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/guardlist")
    @FormUrlEncoded
    fun getGuardList(@Field("uid") uid: String,
                     @Field("type") type: Int,
                     @Field("from") from: Int): Observable<CommonParseModel<BalanceRankModel>>
}
