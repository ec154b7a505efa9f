/*
 * Declares the Retrofit form-POST endpoints that TabReposity calls. Each method maps its
 * parameters to @Field names in a form-urlencoded body and returns an Observable of a
 * CommonParseModel or CommonListResult wrapper. Every method carries @AutoApi and
 * @RenovaceThread(observeThread = ThreadStrategy.MAIN). Only getDrawPokerIsFree, getMeetAnchorList
 * and getSpLiveList leave @AutoApi at its default; the rest set filterCommonParseModel = false.
 * Those three are the methods whose repository counterparts unwrap to the inner value. Every path
 * begins with "/", so Retrofit resolves it from the host root of the base URL and drops any path
 * the base URL carries.
 */
package com.galmeto.base.service

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.BroadcastBean
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ConfigSmallAnchor
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.FreePokerModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.MeetAnchorModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TabService {

    //广播列表
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/voice/chat/broadcast_list")
    @FormUrlEncoded
    fun broadcastList(@Field("type") type: String,
                      @Field("page") page: String): Observable<CommonListResult<BroadcastBean>>

    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/allactivity/JL_dynamic_point")
    @FormUrlEncoded
    fun clickLike(@Field("uid") uid: String,
                  @Field("id") id: String,
                  @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * The secret goes in the form-encoded body with uid and rid, so it does not show up in the
     * request URL.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/enterroom")
    @FormUrlEncoded
    fun enterroom(@Field("uid") uid: String,
                  @Field("rid") rid: String,
                  @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    /**
     * The only field sent is uid, and the list of banners comes back inside a CommonListResult.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/lunbo")
    @FormUrlEncoded
    fun getBanner(@Field("uid") uid: String): Observable<CommonListResult<BannerModel>>

    /**
     * Returns the same VoiceHostModel list wrapper as getLabelRoomList, but the request is keyed
     * by uid instead of label.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/voice/chat/collect_list")
    @FormUrlEncoded
    fun getCollectList(@Field("uid") uid: String): Observable<CommonListResult<VoiceHostModel>>

    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/app/drawPoker")
    @FormUrlEncoded
    fun getDrawPoker(@Field("uid") uid: Int?): Observable<CommonParseModel<Any>>

    /*
    免费抽卡
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/app/drawPokerIsFree")
    @FormUrlEncoded
    fun getDrawPokerIsFree(@Field("uid") uid: Int?): Observable<CommonParseModel<FreePokerModel>>

    /**
     * The last form field is "type". The repository fills it from its own argument named number,
     * and both page and type are sent as decimal text.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/allactivity/MT_dynamic_content")
    @FormUrlEncoded
    fun getDynamicData(@Field("uid") uid: String,
                       @Field("page") page: Int,
                       @Field("type") type: Int): Observable<CommonListResult<DynamicBean>>

    /**
     * All six fields are non-null Strings, so each one is always present in the body, even when
     * its value is an empty string.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/groupmanage")
    @FormUrlEncoded
    fun getGroupManageList(@Field("uid") uid: String,
                           @Field("adminUid") adminUid: String,
                           @Field("command") command: String,
                           @Field("type") type: String,
                           @Field("dellUid") dellUid: String,
                           @Field("cpi") cpi: String): Observable<CommonListResult<MangerModel>>

    /**
     * The single Int label is sent as text, and the result is a CommonListResult of
     * VoiceHostModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/voice/chat/label_room_list")
    @FormUrlEncoded
    fun getLabelRoomList(@Field("label") label: Int): Observable<CommonListResult<VoiceHostModel>>

    /*
  和麦克风连麦的主播列表
   */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/livelistWithoutYJ")
    fun getMeetAnchorList(@Field("uid") uid: Int?,
                          @Field("app") app: Int?): Observable<CommonListResult<MeetAnchorModel>>

    /**
     * 首页跑马灯
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/livelist")
    @FormUrlEncoded
    fun getRmLiveList(@Field("uid") uid: String,
                      @Field("posi") posi: String,
                      @Field("limit") limit: String,
                      @Field("iscryptshow") iscryptshow: String,
                      @Field("cpi") cpi: String): Observable<CommonListResult<LiveModel>>

    /*
    获取小主播数据
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/app/getConfigSmallAnchorList")
    fun getSpLiveList(@Field("app") app: String?,
                      @Field("num") num: String?,
                      @Field("cpi") cpi: String?): Observable<CommonListResult<ConfigSmallAnchor>>


    /**
     * The hot list comes back as one CommonParseModel<VoiceModel> rather than a CommonListResult,
     * so the repository cannot use a list filter here.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/voice/chat/hot_list")
    @FormUrlEncoded
    fun getVoiceLiveList(@Field("uid") uid: String): Observable<CommonParseModel<VoiceModel>>

    /**
     * posi, type and tag are Ints that Retrofit turns into text form fields. The result is a
     * single CommonParseModel<RoomRankBean>.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/voice/chat/rank")
    @FormUrlEncoded
    fun getVoiceRankList(@Field("posi") posi: Int,
                         @Field("type") type: Int,
                         @Field("tag") tag: Int): Observable<CommonParseModel<RoomRankBean>>

    /**
     * Only uid is sent. The result type matches getRmLiveList and livelistforsmall.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/inviteList")
    @FormUrlEncoded
    fun inviteList(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>

    /**
     * 首页小主播
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/livelistforsmall")
    @FormUrlEncoded
    fun livelistforsmall(@Field("uid") uid: String,
                         @Field("posi") posi: String,
                         @Field("limit") limit: String,
                         @Field("iscryptshow") iscryptshow: String,
                         @Field("cpi") cpi: String): Observable<CommonListResult<LiveModel>>

    /**
     * All four fields are non-null Strings, and the caller receives the untyped
     * CommonParseModel<Any> wrapper, the same as clickLike and getDrawPoker.
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/follow")
    @FormUrlEncoded
    fun setFollow(@Field("uid") uid: String,
                  @Field("followuid") followuid: String,
                  @Field("type") type: String,
                  @Field("rename") rename: String): Observable<CommonParseModel<Any>>
}
