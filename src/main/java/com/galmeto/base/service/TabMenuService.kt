/*
 * Declares the HTTP endpoints the main screen's repository calls, as a Retrofit interface whose
 * methods each return an RxJava Observable of the parsed reply. POST methods are form-encoded:
 * each @Field parameter goes into the body as a name=value pair under the annotation's name, so
 * renaming a Kotlin parameter changes nothing on the wire, but editing the annotation string does.
 * The two GET methods take no parameters. Every method is annotated with RenovaceThread,
 * observeThread set to ThreadStrategy.MAIN. Replies are wrapped in CommonParseModel or
 * CommonListResult, except receiveUser and getGiftList.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.InviteCodeBean
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.SelfUidModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.update.UpDataModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The main screen's calls (TabMenuReposity).
 */
interface TabMenuService {

    /**
     * A plain GET with no query parameters; the reply body is parsed as a CommonParseModel holding
     * ResourcesModel.
     */
    @GET("/q100/resourcesv2")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun resourcesv2(): Observable<CommonParseModel<ResourcesModel>>

    /** rid carries the token. */
    @FormUrlEncoded
    @POST("/live/isPotential")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRecharge(@Field("uid") uid: String, @Field("rid") rid: String): Observable<CommonParseModel<FirstChangeModel>>

    /**
     * Sends only the uid form field.
     */
    @FormUrlEncoded
    @POST("/live/androidSelfUid")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAndroidSelfUid(@Field("uid") uid: String): Observable<CommonParseModel<SelfUidModel>>

    /**
     * The three Int fields are sent as their decimal text, since form encoding is text; the reply
     * is typed as Any, so no model describes it.
     */
    @FormUrlEncoded
    @POST("/live/receiveUser")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun receiveUser(@Field("rid") rid: Int, @Field("roommaster") roommaster: Int, @Field("expectUid") expectUid: Int): Observable<Any>

    /**
     * Sends both uid and token as form fields in the body, not as headers.
     */
    @FormUrlEncoded
    @POST("/q100/getUserInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getUserInfo(@Field("uid") uid: String, @Field("token") token: String): Observable<CommonParseModel<UserInfoModel>>

    /**
     * Sends only the uid form field.
     */
    @FormUrlEncoded
    @POST("/live/avroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAvroom(@Field("uid") uid: String): Observable<CommonParseModel<AvRoomModel>>

    /**
     * Sends only the uid form field.
     */
    @FormUrlEncoded
    @POST("/live/userAuthInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<AuthInfoModel>>

    /**
     * The reply is a list result of plain strings, not a model.
     */
    @FormUrlEncoded
    @POST("/live/announce")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAnnounce(@Field("uid") uid: String): Observable<CommonListResult<String>>

    /**
     * Sends only the uid form field.
     */
    @FormUrlEncoded
    @POST("/live/onceMsg")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOnceMsg(@Field("uid") uid: String): Observable<CommonParseModel<ActiveModel>>

    /** The home tab's switch; rid carries the token. */
    @FormUrlEncoded
    @POST("/q100/switchs")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getTabHomeSwitch(@Field("uid") uid: String, @Field("posi") posi: String, @Field("rid") rid: String): Observable<CommonParseModel<SwitchModel>>

    /**
     * The form field is named invite_code, with an underscore, unlike the camel-case names
     * elsewhere in this interface.
     */
    @FormUrlEncoded
    @POST("/live/fillInviteCode")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fillInviteCode(@Field("uid") uid: String, @Field("invite_code") invite_code: String): Observable<CommonParseModel<InviteCodeBean>>

    /**
     * The password travels as a form field in the POST body; the reply's data is untyped.
     */
    @FormUrlEncoded
    @POST("/live/checkpwdroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun checkpwdroom(@Field("uid") uid: String, @Field("rid") rid: String, @Field("password") password: String): Observable<CommonParseModel<Any>>

    /**
     * Parsed straight into GiftListModel with no CommonParseModel wrapper, so that model has to
     * describe the whole reply.
     */
    @FormUrlEncoded
    @POST("/live/giftList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGiftList(@Field("uid") uid: String): Observable<GiftListModel>

    /**
     * Sends only the uid form field.
     */
    @FormUrlEncoded
    @POST("/live/nobState")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun gainNobState(@Field("uid") uid: String): Observable<CommonParseModel<NobModel>>

    /**
     * pubSec is an Int, sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("/App/pubMoment")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun newPubMoment(@Field("app") app: String, @Field("uid") uid: String, @Field("content") content: String, @Field("pubSec") pubSec: Int): Observable<CommonParseModel<Any>>

    /**
     * All three fields are strings; the reply is parsed into UpDataModel from the update package.
     */
    @FormUrlEncoded
    @POST("/live/version")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getVersion(@Field("app") app: String, @Field("os") os: String, @Field("n") n: String): Observable<CommonParseModel<UpDataModel>>

    /**
     * A GET with no parameters whose reply is a list of strings.
     */
    @GET("/live/needRefreshLists")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun needRefreshLists(): Observable<CommonListResult<String>>
}
