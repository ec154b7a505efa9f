/*
 * Declares the Retrofit endpoints that MineReposity wraps one for one. Each method sends its
 * parameters as form fields named by @Field and returns an RxJava Observable of the wrapped reply.
 * Every path begins with a slash, so Retrofit resolves it against the host root and drops any path
 * that the base URL carries.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The Mine tab's API: the user's own info, real-name check, title cards, seat frames, gift
 * detail and level. Every call posts a form and is observed on the main thread.
 */
interface MineService {
    /**
     * Posts to the same /q100/settingcenter path as RoomService.settingcenter, but this call also
     * sends token.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/settingcenter")
    fun getUserInfo(@Field("uid") uid: String, @Field("token") token: String): Observable<CommonParseModel<UserInfoModel>>

    /**
     * All four fields are sent as percent-encoded form values; uid is an Int sent as its decimal
     * text, e.g. 42 becomes uid=42.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/Openauth/cardRecognition")
    fun cardRecognition(
        @Field("uid") uid: Int, @Field("name") name: String,
        @Field("cardId") cardId: String, @Field("cellphone") cellphone: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Together with roomManagerList, this is one of the two calls here that return a
     * CommonListResult, which is why MineReposity applies listOnlyFilterHttpCode to it.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/userLabelList")
    fun userLabelList(@Field("uid") uid: Int): Observable<CommonListResult<MineTitleModel>>

    /**
     * is_cancel is an Int field converted to text, so 1 is posted as is_cancel=1.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/useLabel")
    fun useLabel(@Field("uid") uid: Int, @Field("lid") lid: Int, @Field("is_cancel") is_cancel: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/seatFrameList")
    fun seatFrameList(@Field("uid") uid: Int): Observable<CommonParseModel<MineSeatModel>>

    /**
     * Sends only lid and is_cancel, with no uid, unlike useLabel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/useSeatFrame")
    fun useSeatFrame(@Field("lid") lid: Int, @Field("is_cancel") is_cancel: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/gift_detail")
    fun gift_detail(@Field("type") type: Int, @Field("page") page: Int): Observable<CommonParseModel<GiftDetailBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q100/ulevel")
    fun getLevelInfo(@Field("uid") uid: String): Observable<CommonParseModel<LevelModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/feedback")
    fun feedback(@Field("uid") uid: String, @Field("content") content: String, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/roomManagerList")
    fun roomManagerList(@Field("uid") uid: String): Observable<CommonListResult<ChatFansModel>>
}
