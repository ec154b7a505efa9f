/*
 * Declares the live-room Retrofit endpoints. Each method POSTs to one fixed path, sends its
 * parameters as form fields named by @Field, and returns an RxJava Observable whose
 * @RenovaceThread annotation asks for observation on the main thread. Most replies come wrapped in
 * CommonParseModel<T> or CommonListResult<T>; getGiftList and receiveUser return their types bare.
 * Parameters are non-null Kotlin types, so Kotlin callers cannot pass a null that Retrofit would
 * skip, and an empty String still posts the key with an empty value. Retrofit turns Int and
 * Boolean values into text, so pickGoddess(uid, 2, 7, 1) posts pickType=2, id=7 and count=1.
 */
package com.galmeto.base.service

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.AssistantModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.BuyFreeGrabModel
import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.CollectionModel
import com.galmeto.base.bean.EggyGameModel
import com.galmeto.base.bean.EggyHammerModel
import com.galmeto.base.bean.EggyRewardModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.LiaoTaModel
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.MyCoinNum
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.OpenRedEnvelopeModel
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.PKStreamModel
import com.galmeto.base.bean.PickGoddessModel
import com.galmeto.base.bean.PickGoddessPageModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.PickHistoryModel
import com.galmeto.base.bean.PickRankModel
import com.galmeto.base.bean.PollenTaskModel
import com.galmeto.base.bean.PropModel
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.SpecialGiftModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.InviteModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.UinfoModel
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.pk.PkStartBean
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.UserInfoModel
import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Room calls of the live room, one per RoomReposity method; form fields carry the repository's
 * parameter names.
 */
interface RoomService {

    @AutoApi(filterCommonParseModel = false)
    @POST("/live/anchorAssistant")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun anchorAssistant(): Observable<CommonParseModel<AssistantModel>>

    /**
     * The uid/auid String pair recurs in sendLMRequest and linkMicSureToMix; responseLM takes the
     * same pair plus an Int status.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/anchorLmStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun anchorLmStatus(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    /**
     * The reply's CommonListResult is typed with String, not with a model class.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/anchorannounce")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun anchorannounce(@Field("uid") uid: String): Observable<CommonListResult<String>>

    /**
     * Here type is a String, while getRoomUserInfo and switchs take an Int; both reach the server
     * as the same text, since 3 and "3" each post type=3.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/bindMobilePhone")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun bindMobilePhone(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * page is a String here, unlike the Int page of getGoddessListPage and pickGoddessPage.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/buyHammer")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun buyHammer(@Field("uid") uid: String, @Field("page") page: String): Observable<CommonParseModel<EggyHammerModel>>

    /**
     * grabId, num and price are Ints, so buying 3 at price 10 posts num=3 and price=10; no total
     * is computed here.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/buyfreegrab")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun buyfreegrab(@Field("uid") uid: String, @Field("auid") auid: String, @Field("grabId") grabId: Int, @Field("num") num: Int, @Field("price") price: Int): Observable<CommonParseModel<BuyFreeGrabModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/chosePKType")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun chosePKType(@Field("uid") uid: String): Observable<CommonParseModel<ChoosePKModel>>

    /**
     * Sends no uid; pollenType and amount are its only fields, both Ints.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/collectPollen")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun collectPollen(@Field("pollenType") pollenType: Int, @Field("amount") amount: Int): Observable<CommonParseModel<CollectPollenModel>>

    /**
     * destroyGroup and endLM each post only uid and declare CommonParseModel<Any>, with no typed
     * payload.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/destroyGroup")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun destroyGroup(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/endLM")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun endLM(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * The counts and timeSpan are Strings, so the caller formats them; a watch count of 1200 must
     * arrive as "1200".
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/endlive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun endlive(@Field("uid") uid: String, @Field("watchCount") watchCount: String, @Field("admireCount") admireCount: String, @Field("timeSpan") timeSpan: String): Observable<CommonParseModel<EndLiveModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/enterh5after")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun enterh5after(@Field("uid") uid: String): Observable<CommonParseModel<AftrtHtmlModel>>

    /**
     * Posts to the same /live/enterroom path as getEnterRoom with the same three field names, only
     * in a different parameter order. The form body lists the fields in parameter order, but the
     * keys match, so both send equivalent requests.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun enterroom(@Field("uid") uid: String, @Field("rid") rid: String, @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    /**
     * The field is named userId here, not uid, and both ids are Ints.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/fansSignIn")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fansSignIn(@Field("userId") userId: Int, @Field("auid") auid: Int): Observable<CommonParseModel<FansCheckModel>>

    /**
     * Posts under /q100 rather than /live; rename is sent even when empty, as rename=.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/follow")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun followUser(@Field("uid") uid: String, @Field("type") type: String, @Field("followuid") followuid: String, @Field("rename") rename: String): Observable<CommonParseModel<Any>>

    /**
     * Parses into the same UsepropConfigModel type that getUseprop returns.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/allprice")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAllprice(@Field("uid") uid: String): Observable<CommonParseModel<UsepropConfigModel>>

    /**
     * Same path and field as userAuthInfo, but the reply is parsed into AuthInfoModel instead of
     * UserAuthInfoModel, so the two callers read one reply through different types.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/userAuthInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<AuthInfoModel>>

    /**
     * isFree is a Boolean sent as isFree=true or isFree=false. grabid, num and prop are Strings,
     * while grabType and propType are Ints. The reply type is the nested
     * GiftAnimationModel.DataBean.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/buygrab")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getBuygrab(@Field("uid") uid: String, @Field("auid") auid: String, @Field("isFree") isFree: Boolean, @Field("grabid") grabid: String, @Field("num") num: String, @Field("prop") prop: String, @Field("grabType") grabType: Int, @Field("propType") propType: Int): Observable<CommonParseModel<GiftAnimationModel.DataBean>>

    /**
     * rankType is an Int, and the reply comes as a CommonListResult of CollectionModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/collectionRank")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getCollectionRank(@Field("uid") uid: String, @Field("rankType") rankType: Int): Observable<CommonListResult<CollectionModel>>

    /**
     * rid comes first here, the reverse of enterroom, so positional callers must not swap the two
     * ids.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/enterroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getEnterRoom(@Field("rid") rid: String, @Field("uid") uid: String, @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>

    /**
     * Returns GiftListModel directly, not inside CommonParseModel or CommonListResult.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/giftList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGiftList(@Field("uid") uid: String): Observable<GiftListModel>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/goddessHeadPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGoddessHeadPage(@Field("uid") uid: String): Observable<CommonParseModel<GoddessHeadModel>>

    /**
     * page, pageSize and type are all Ints; asking for page 2 in pages of 20 posts page=2 and
     * pageSize=20.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/goddessListPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGoddessListPage(@Field("uid") uid: String, @Field("page") page: Int, @Field("pageSize") pageSize: Int, @Field("type") type: Int): Observable<CommonParseModel<GoddessListModel>>

    /**
     * The signature requires all six String fields, so a caller with nothing for dellUid or cpi
     * still sends them, for example as empty values.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupManage(@Field("uid") uid: String, @Field("adminUid") adminUid: String, @Field("command") command: String, @Field("type") type: String, @Field("dellUid") dellUid: String, @Field("cpi") cpi: String): Observable<CommonParseModel<Any>>

    /**
     * getMyCapital and getMyCoin each post only uid and differ only in path and reply type.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/myCapital")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getMyCapital(@Field("uid") uid: String): Observable<CommonParseModel<MyCapitalModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/myCoin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getMyCoin(@Field("uid") uid: String): Observable<CommonParseModel<MyCoinNum>>

    /**
     * The reply is PushUrlModel, the same type getSmPushUrl returns.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/mypushurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getMypushurl(@Field("uid") uid: String): Observable<CommonParseModel<PushUrlModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/oneLiveModel")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOneLiveModel(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<LiveModel>>

    /**
     * rid comes before uid, as in getEnterRoom.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/outRoom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOutRoom(@Field("rid") rid: String, @Field("uid") uid: String): Observable<CommonParseModel<Any>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pKsteamurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getPKsteamurl(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<PKStreamModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/qrCodeImage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getQrCodeImage(@Field("uid") uid: String): Observable<CommonParseModel<QrCodeModel>>

    /**
     * getRedPacketInfo and getRedPackets post the same single uid field to different paths and
     * parse into different models.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/redPacketInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRedPacketInfo(@Field("uid") uid: String): Observable<CommonParseModel<RedEnvelopeInfoModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/redPackets")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRedPackets(@Field("uid") uid: String): Observable<CommonParseModel<OpenRedEnvelopeModel>>

    /**
     * isAnonymous is a Boolean sent as true or false; reason is free text and is percent-encoded
     * in the form body.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/report")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getReport(@Field("uid") uid: String, @Field("ruid") ruid: String, @Field("reason") reason: String, @Field("isAnonymous") isAnonymous: Boolean): Observable<CommonParseModel<Any>>

    /**
     * RoomInfoModel is imported from com.galmeto.base, not from the bean package the other reply
     * types come from.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/roomInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRoomInfo(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<RoomInfoModel>>

    /**
     * is_list is a String field, and the reply is a CommonListResult of MemberModel; the parameter
     * order is rid, cpi, uid.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/roomMember")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRoomMember(@Field("rid") rid: String, @Field("cpi") cpi: String, @Field("uid") uid: String, @Field("is_list") is_list: String): Observable<CommonListResult<MemberModel>>

    /**
     * Identifies the user by peerId rather than uid; type is an Int here.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/roomUserInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRoomUserInfo(@Field("peerId") peerId: String, @Field("type") type: Int, @Field("auid") auid: String): Observable<CommonParseModel<UinfoModel>>

    /**
     * muid, suid and cross are all Strings; the reply shares PushUrlModel with getMypushurl.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/smPushUrl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getSmPushUrl(@Field("muid") muid: String, @Field("suid") suid: String, @Field("cross") cross: String): Observable<CommonParseModel<PushUrlModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/specialGift")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getSpecialGift(@Field("uid") uid: String): Observable<CommonParseModel<SpecialGiftModel>>

    /**
     * Takes twelve String fields, with longitude and latitude as text, so the caller formats a
     * coordinate such as 31.2; room_password goes in the same form body as the others.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/startLive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getStartLive(@Field("uid") uid: String, @Field("username") username: String, @Field("avatar") avatar: String, @Field("title") title: String, @Field("cover") cover: String, @Field("chatRoomId") chatRoomId: String, @Field("avRoomId") avRoomId: String, @Field("longitude") longitude: String, @Field("latitude") latitude: String, @Field("address") address: String, @Field("iscryptshow") iscryptshow: String, @Field("room_password") room_password: String): Observable<CommonParseModel<StartLiveModel>>

    /**
     * field and contents are plain Strings, and the reply type matches getAllprice.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/useprop")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getUseprop(@Field("uid") uid: String, @Field("auid") auid: String, @Field("field") field: String, @Field("contents") contents: String): Observable<CommonParseModel<UsepropConfigModel>>

    /**
     * The reply is parsed as InviteModel from the live bean package.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/groupadmin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun groupadmin(@Field("uid") uid: String, @Field("type") type: String, @Field("adminUid") adminUid: String, @Field("cpi") cpi: String): Observable<CommonParseModel<InviteModel>>

    /**
     * Uses ouid rather than uid, as sendPKRequest does.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/inviteGoddessCard")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun inviteGoddessCard(@Field("ouid") ouid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * Posts the same three String fields as iscaninvite, but to a different path.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/inviteUser")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun inviteUser(@Field("uid") uid: String, @Field("inviteid") inviteid: String, @Field("inputtype") inputtype: String): Observable<CommonParseModel<Any>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/isCanSendCoin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun isCanSendCoin(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<LiaoTaModel>>

    /**
     * Only uid is sent; the reply is PickGoddessRewardModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/isPickAward")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun isPickAward(@Field("uid") uid: String): Observable<CommonParseModel<PickGoddessRewardModel>>

    /**
     * Posts only uid, while buyfreegrab sends the grab details as Ints.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/iscanbuyfreegrab")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun iscanbuyfreegrab(@Field("uid") uid: String): Observable<CommonParseModel<GetFreeGrabModel>>

    /**
     * Takes the same arguments as inviteUser, so one set of values can feed both calls.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/iscaninvite")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun iscaninvite(@Field("uid") uid: String, @Field("inviteid") inviteid: String, @Field("inputtype") inputtype: String): Observable<CommonParseModel<Any>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/linkMicSureToMix")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun linkMicSureToMix(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    /**
     * Sends no uid; page, size and type are Ints.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/lostRaidersPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun lostRaidersPage(@Field("page") page: Int, @Field("size") size: Int, @Field("type") type: Int): Observable<CommonParseModel<RaiderModel>>

    /**
     * othersId and command are Strings, sent next to uid.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/mixtwostream")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun mixtwostream(@Field("uid") uid: String, @Field("othersId") othersId: String, @Field("command") command: String): Observable<CommonParseModel<Any>>

    /**
     * Sends six String fields, imei and token among them, and no uid; sex is a String too.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun openclientlogin(@Field("referer") referer: String, @Field("nickname") nickname: String, @Field("headimgurl") headimgurl: String, @Field("sex") sex: String, @Field("imei") imei: String, @Field("token") token: String): Observable<CommonParseModel<LoginModel>>

    /**
     * blackType and targetId are Ints and command is a String, so a target id has to fit in an
     * Int, which tops out at 2147483647.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/optionBlackList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun optionBlackList(@Field("blackType") blackType: Int, @Field("targetId") targetId: Int, @Field("command") command: String): Observable<CommonParseModel<Any>>

    /**
     * id and count are Ints after the Int pickType, as traced in the overview's example.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pickGoddess")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun pickGoddess(@Field("uid") uid: String, @Field("pickType") pickType: Int, @Field("id") id: Int, @Field("count") count: Int): Observable<CommonParseModel<PickGoddessModel>>

    /**
     * pickGoddessMonthList and pickGoddessRecord each post only uid and return CommonListResult
     * replies.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pickGoddessMonthList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun pickGoddessMonthList(@Field("uid") uid: String): Observable<CommonListResult<PickRankModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pickGoddessPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun pickGoddessPage(@Field("uid") uid: String, @Field("page") page: Int): Observable<CommonParseModel<PickGoddessPageModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pickGoddessRecord")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun pickGoddessRecord(@Field("uid") uid: String): Observable<CommonListResult<PickHistoryModel>>

    /**
     * Two Int fields, taskType and anchorId, and no uid.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pollenAnchorTask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun pollenAnchorTask(@Field("taskType") taskType: Int, @Field("anchorId") anchorId: Int): Observable<CommonParseModel<PollenTaskModel>>

    /**
     * The reply is a CommonListResult of PropModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/propIntroduce")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun propIntroduce(@Field("uid") uid: String): Observable<CommonListResult<PropModel>>

    /**
     * Returns Observable<Any> with no CommonParseModel wrapper, so the caller gets whatever the
     * converter yields for Any.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/receiveUser")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun receiveUser(@Field("propId") propId: Int, @Field("num") num: Int, @Field("type") type: Int): Observable<Any>

    /**
     * status is an Int here but a String in userResponseCoin.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/responseLM")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun responseLM(@Field("uid") uid: String, @Field("auid") auid: String, @Field("status") status: Int): Observable<CommonParseModel<Any>>

    /**
     * Posts to /q100/lunbo; posi and auth are Strings, type is an Int, and the reply is a
     * CommonListResult of BannerModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/lunbo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun roomLunbo(@Field("uid") uid: String, @Field("auid") auid: String, @Field("posi") posi: String, @Field("auth") auth: String, @Field("type") type: Int): Observable<CommonListResult<BannerModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/rucksack")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun rucksack(@Field("uid") uid: String): Observable<CommonParseModel<GiftPackModel>>

    /**
     * Sends the same uid and auid fields as anchorLmStatus and linkMicSureToMix.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/sendLMRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sendLMRequest(@Field("uid") uid: String, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    /**
     * sure_PK is a String field, and the reply is PKRequestBean from the pk bean package.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/sendPKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sendPKRequest(@Field("uid") uid: String, @Field("ouid") ouid: String, @Field("sure_PK") sure_PK: String): Observable<CommonParseModel<PKRequestBean>>

    /**
     * cellphone and areaCode go as two separate String fields next to type.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/sendsms")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sendSmsOverseas(@Field("cellphone") cellphone: String, @Field("type") type: String, @Field("areaCode") areaCode: String): Observable<CommonParseModel<SmsOverseas>>

    /**
     * No uid is sent; adminUid, showId and timespan are Strings.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/setControlLiveSteam")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setControlLiveSteam(@Field("adminUid") adminUid: String, @Field("showId") showId: String, @Field("timespan") timespan: String): Observable<CommonParseModel<Any>>

    /**
     * delluid comes before uid here, the reverse of setnospeaking, so swapping the arguments by
     * position changes which id lands in which field.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/setnologin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setnologin(@Field("delluid") delluid: String, @Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * Five String fields, timespan among them; crid is sent as given.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/setnospeaking")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setnospeaking(@Field("uid") uid: String, @Field("delluid") delluid: String, @Field("crid") crid: String, @Field("type") type: String, @Field("timespan") timespan: String): Observable<CommonParseModel<Any>>

    /**
     * Same /q100/settingcenter path as MineService.getUserInfo, but without the token field.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/settingcenter")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun settingcenter(@Field("uid") uid: String): Observable<CommonParseModel<UserInfoModel>>

    /**
     * share_type and auid_red_id keep their underscores in both the Kotlin names and the field
     * keys.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/sharecallback")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sharecallback(@Field("uid") uid: String, @Field("sharer") sharer: String, @Field("share_type") share_type: String, @Field("auid_red_id") auid_red_id: String): Observable<CommonParseModel<Any>>

    /**
     * num is a String here, though buyfreegrab sends num as an Int.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/smashEgg")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun smashEgg(@Field("uid") uid: String, @Field("num") num: String): Observable<CommonParseModel<EggyRewardModel>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/smashEggPage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun smashEggPage(@Field("uid") uid: String): Observable<CommonParseModel<EggyGameModel>>

    /**
     * Four Ints follow uid, each sent as decimal text, so slot 0 posts slot=0.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/sureToMix")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun sureToMix(@Field("uid") uid: String, @Field("mixType") mixType: Int, @Field("slot") slot: Int, @Field("status") status: Int, @Field("index") index: Int): Observable<CommonParseModel<Any>>

    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/suspendtimer")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun suspendtimer(@Field("uid") uid: String): Observable<CommonParseModel<Any>>

    /**
     * Posts under /q100 with no uid; version and v are separate String fields, and type is an Int.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/q100/switchs")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun switchs(@Field("posi") posi: String, @Field("type") type: Int, @Field("version") version: String, @Field("v") v: String, @Field("tune") tune: String): Observable<CommonParseModel<SwitchModel>>

    /**
     * The path is under /third_user, and token is the only field.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/third_user/uidBindWeiXin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun uidBindWeiXin(@Field("token") token: String): Observable<CommonParseModel<Any>>

    /**
     * Same path as getAuthInfo, parsed into UserAuthInfoModel instead.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/userAuthInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun userAuthInfo(@Field("uid") uid: String): Observable<CommonParseModel<UserAuthInfoModel>>

    /**
     * status is a String here, unlike the Int status of responseLM.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/userResponseCoin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun userResponseCoin(@Field("uid") uid: String, @Field("auid") auid: String, @Field("status") status: String): Observable<CommonParseModel<Any>>

    /**
     * times is a String, so a count of 30 goes as "30".
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/userwatchtask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun userwatchtask(@Field("uid") uid: String, @Field("times") times: String): Observable<CommonParseModel<Any>>

    /**
     * Posts only uid; the reply is a CommonListResult of PKRaceModel.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pkMatchList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun pkMatchList(@Field("uid") uid: String): Observable<CommonListResult<PKRaceModel>>

    /**
     * Sends uid with rid; the reply is the nested PkStartBean.MsgBean.
     */
    @AutoApi(filterCommonParseModel = false)
    @FormUrlEncoded
    @POST("/live/pkEnterRoomData")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun pkEnterRoomData(@Field("uid") uid: String, @Field("rid") rid: String): Observable<CommonParseModel<PkStartBean.MsgBean>>
}
