/*
 * Wraps each remote call on the apiService that BaseReposity provides for RoomService as an RxJava
 * Observable. Each method hands SimpleDataSource a getOnlyNetData lambda that forwards the
 * method's arguments positionally and then applies a response check. The check follows the
 * declared wrapper type: onlyFilterHttpCode for CommonParseModel results, listOnlyFilterHttpCode
 * for CommonListResult results, and filterHttpCode for bare models and Any. getGiftList and
 * receiveUser apply no check. The class holds no fields of its own, so apiService is the only
 * thing the methods share, and nothing in this class makes one call depend on another having run
 * first.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * Declared open so it can be subclassed, but none of its methods carries the open modifier, so
 * under Kotlin's default a subclass can add calls yet cannot override these. In every method the
 * type argument given to SimpleDataSource is the same as the returned Observable's element type.
 * Changing a return type therefore means changing that argument, and usually the filter extension
 * paired with the wrapper, in the same edit.
 */
open class RoomReposity : BaseReposity<RoomService>() {

    /**
     * Sends no arguments at all, so the request carries nothing chosen by the caller, and the
     * AssistantModel comes back inside CommonParseModel after onlyFilterHttpCode.
     */
    fun anchorAssistant(): Observable<CommonParseModel<AssistantModel>> {
        // The service call sits inside the getOnlyNetData lambda instead of running here, so
        // whether and when it runs is up to SimpleDataSource; every method below repeats this
        // shape.
        return SimpleDataSource<CommonParseModel<AssistantModel>>(
            getOnlyNetData = {
                apiService.anchorAssistant().onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * uid and auid are both Strings passed in that order, so a swapped call still compiles and
     * sends the pair reversed. The payload is typed Any, so callers must cast it themselves to use
     * it.
     */
    fun anchorLmStatus(
        uid: String,
        auid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.anchorLmStatus(
                    uid,
                    auid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Returns the list wrapper CommonListResult of plain Strings, so it uses
     * listOnlyFilterHttpCode, the check this class pairs with that wrapper everywhere.
     */
    fun anchorannounce(
        uid: String
    ): Observable<CommonListResult<String>> {
        return SimpleDataSource<CommonListResult<String>>(
            getOnlyNetData = {
                apiService.anchorannounce(
                    uid
                ).listOnlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Five Strings go out in the order uid, code, cellphone, smsid, type. Because they share one
     * type, a call with code and smsid swapped compiles without complaint, so keep this order
     * aligned with the service signature.
     */
    fun bindMobilePhone(
        uid: String,
        code: String,
        cellphone: String,
        smsid: String,
        type: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.bindMobilePhone(
                    uid,
                    code,
                    cellphone,
                    smsid,
                    type
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * page is a String here, while getGoddessListPage, pickGoddessPage and lostRaidersPage take
     * page as an Int, so a caller holding an Int has to convert it before calling.
     */
    fun buyHammer(
        uid: String,
        page: String
    ): Observable<CommonParseModel<EggyHammerModel>> {
        return SimpleDataSource<CommonParseModel<EggyHammerModel>>(
            getOnlyNetData = {
                apiService.buyHammer(
                    uid,
                    page
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * grabId, num and price are Ints, whereas getBuygrab takes its grab id and count as Strings,
     * so code moving between the two calls needs conversions in one direction or the other.
     */
    fun buyfreegrab(
        uid: String,
        auid: String,
        grabId: Int,
        num: Int,
        price: Int
    ): Observable<CommonParseModel<BuyFreeGrabModel>> {
        return SimpleDataSource<CommonParseModel<BuyFreeGrabModel>>(
            getOnlyNetData = {
                apiService.buyfreegrab(
                    uid, auid, grabId, num, price
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Takes only uid and yields a single ChoosePKModel. pkMatchList also takes just uid, but it
     * returns a list through listOnlyFilterHttpCode.
     */
    fun chosePKType(
        uid: String
    ): Observable<CommonParseModel<ChoosePKModel>> {
        return SimpleDataSource<CommonParseModel<ChoosePKModel>>(
            getOnlyNetData = {
                apiService.chosePKType(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * This layer puts no user id on this request, only pollenType and amount as Ints in that
     * order. Swapping them compiles, since both are Int.
     */
    fun collectPollen(
        pollenType: Int,
        amount: Int
    ): Observable<CommonParseModel<CollectPollenModel>> {
        return SimpleDataSource<CommonParseModel<CollectPollenModel>>(
            getOnlyNetData = {
                apiService.collectPollen(
                    pollenType,
                    amount
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Shares its shape with endLM and suspendtimer: a single uid goes in, and a CommonParseModel
     * with an untyped Any payload comes out through onlyFilterHttpCode.
     */
    fun destroyGroup(
        uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.destroyGroup(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Same single-uid, CommonParseModel of Any shape as destroyGroup. Only the service method
     * differs, so copying one into the other means changing just the apiService call.
     */
    fun endLM(
        uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.endLM(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * watchCount, admireCount and timeSpan are all Strings, so numeric values must be turned into
     * text by the caller. The result is a bare EndLiveModel checked by filterHttpCode rather than
     * a CommonParseModel.
     */
    fun endlive(
        uid: String,
        watchCount: String,
        admireCount: String,
        timeSpan: String
    ): Observable<EndLiveModel> {
        return SimpleDataSource<EndLiveModel>(
            getOnlyNetData = {
                apiService.endlive(
                    uid,
                    watchCount,
                    admireCount,
                    timeSpan
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields an AftrtHtmlModel inside CommonParseModel, using the same
     * onlyFilterHttpCode check as the other wrapped calls.
     */
    fun enterh5after(
        uid: String
    ): Observable<CommonParseModel<AftrtHtmlModel>> {
        return SimpleDataSource<CommonParseModel<AftrtHtmlModel>>(
            getOnlyNetData = {
                apiService.enterh5after(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Sends uid, rid and secret in that order and returns CommonParseModel of NewEnterModel.
     * getEnterRoom sends the same three values with rid first and returns a bare NewEnterModel
     * through filterHttpCode, so the two calls are not interchangeable at a call site.
     */
    fun enterroom(
        uid: String,
        rid: String,
        secret: String
    ): Observable<CommonParseModel<NewEnterModel>> {
        return SimpleDataSource<CommonParseModel<NewEnterModel>>(
            getOnlyNetData = {
                apiService.enterroom(
                    uid,
                    rid,
                    secret
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * userId is an Int here, while most methods in this class take uid as a String, so a caller
     * holding the String form must parse it first.
     */
    fun fansSignIn(
        userId: Int,
        signType: Int
    ): Observable<CommonParseModel<FansCheckModel>> {
        return SimpleDataSource<CommonParseModel<FansCheckModel>>(
            getOnlyNetData = {
                apiService.fansSignIn(
                    userId,
                    signType
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * uid, type, followuid and rename are four positional Strings. The compiler cannot tell uid
     * from followuid, so a swapped call compiles and targets the wrong account.
     */
    fun followUser(
        uid: String,
        type: String,
        followuid: String,
        rename: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.followUser(
                    uid,
                    type,
                    followuid,
                    rename
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Returns UsepropConfigModel wrapped in CommonParseModel, while getUseprop returns the same
     * model bare through filterHttpCode, so the unwrapping code for one does not fit the other.
     */
    fun getAllprice(
        uid: String
    ): Observable<CommonParseModel<UsepropConfigModel>> {
        return SimpleDataSource<CommonParseModel<UsepropConfigModel>>(
            getOnlyNetData = {
                apiService.getAllprice(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Returns a bare AuthInfoModel checked by filterHttpCode. userAuthInfo also takes only uid,
     * but it returns a CommonParseModel of UserAuthInfoModel.
     */
    fun getAuthInfo(
        uid: String
    ): Observable<AuthInfoModel> {
        return SimpleDataSource<AuthInfoModel>(
            getOnlyNetData = {
                apiService.getAuthInfo(
                    uid
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Eight arguments of mixed types are forwarded positionally: isFree as a Boolean, grabid, num
     * and prop as Strings, and grabType and propType as Ints. The payload is the nested
     * GiftAnimationModel.DataBean type, not a top-level model.
     */
    fun getBuygrab(
        uid: String,
        auid: String,
        isFree: Boolean,
        grabid: String,
        num: String,
        prop: String,
        grabType: Int,
        propType: Int
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>> {
        return SimpleDataSource<CommonParseModel<GiftAnimationModel.DataBean>>(
            getOnlyNetData = {
                apiService.getBuygrab(
                    uid,
                    auid,
                    isFree,
                    grabid,
                    num,
                    prop,
                    grabType,
                    propType
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * rankType is an Int forwarded unchanged after uid. The ranking arrives as a CommonListResult
     * of CollectionModel through listOnlyFilterHttpCode.
     */
    fun getCollectionRank(
        uid: String,
        rankType: Int
    ): Observable<CommonListResult<CollectionModel>> {
        return SimpleDataSource<CommonListResult<CollectionModel>>(
            getOnlyNetData = {
                apiService.getCollectionRank(
                    uid,
                    rankType
                ).listOnlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * rid comes before uid here, the reverse of enterroom. Since both are Strings, a call written
     * in the enterroom order compiles here and sends the ids swapped.
     */
    fun getEnterRoom(
        rid: String,
        uid: String,
        secret: String
    ): Observable<NewEnterModel> {
        return SimpleDataSource<NewEnterModel>(
            getOnlyNetData = {
                apiService.getEnterRoom(
                    rid,
                    uid,
                    secret
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * The lambda returns apiService.getGiftList as it is, with no filter extension. Only this
     * method and receiveUser do this, so no check from this class sits between that result and
     * SimpleDataSource.
     */
    fun getGiftList(
        uid: String
    ): Observable<GiftListModel> {
        return SimpleDataSource<GiftListModel>(
            getOnlyNetData = {
                apiService.getGiftList(
                    uid
                )
            }
        ).b()
    }

    /**
     * Needs only uid. getGoddessListPage reaches a related model but adds page, pageSize and type.
     */
    fun getGoddessHeadPage(
        uid: String
    ): Observable<CommonParseModel<GoddessHeadModel>> {
        return SimpleDataSource<CommonParseModel<GoddessHeadModel>>(
            getOnlyNetData = {
                apiService.getGoddessHeadPage(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * page, pageSize and type are Ints passed in that order, with no offset computed here. For
     * example, page 2 with pageSize 20 goes out as 2 and 20, and swapping the first two still
     * compiles.
     */
    fun getGoddessListPage(
        uid: String,
        page: Int,
        pageSize: Int,
        type: Int
    ): Observable<CommonParseModel<GoddessListModel>> {
        return SimpleDataSource<CommonParseModel<GoddessListModel>>(
            getOnlyNetData = {
                apiService.getGoddessListPage(
                    uid,
                    page,
                    pageSize,
                    type
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Six Strings are forwarded positionally and the result is Observable of Any through
     * filterHttpCode, with no wrapper type at all. groupadmin takes uid, type, adminUid and cpi
     * but returns a typed InviteModel.
     */
    fun getGroupManage(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<Any> {
        return SimpleDataSource<Any>(
            getOnlyNetData = {
                apiService.getGroupManage(
                    uid,
                    adminUid,
                    command,
                    type,
                    dellUid,
                    cpi
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Returns a bare MyCapitalModel checked by filterHttpCode. getMyCoin has the same shape but a
     * different model.
     */
    fun getMyCapital(
        uid: String
    ): Observable<MyCapitalModel> {
        return SimpleDataSource<MyCapitalModel>(
            getOnlyNetData = {
                apiService.getMyCapital(
                    uid
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Same single-uid, bare-model shape as getMyCapital, yielding MyCoinNum through
     * filterHttpCode.
     */
    fun getMyCoin(
        uid: String
    ): Observable<MyCoinNum> {
        return SimpleDataSource<MyCoinNum>(
            getOnlyNetData = {
                apiService.getMyCoin(
                    uid
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Returns a bare PushUrlModel through filterHttpCode. getSmPushUrl yields the same model type
     * from three different Strings.
     */
    fun getMypushurl(
        uid: String
    ): Observable<PushUrlModel> {
        return SimpleDataSource<PushUrlModel>(
            getOnlyNetData = {
                apiService.getMypushurl(
                    uid
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Sends uid then auid and yields a single LiveModel wrapped in CommonParseModel.
     */
    fun getOneLiveModel(
        uid: String,
        auid: String
    ): Observable<CommonParseModel<LiveModel>> {
        return SimpleDataSource<CommonParseModel<LiveModel>>(
            getOnlyNetData = {
                apiService.getOneLiveModel(
                    uid,
                    auid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Like getEnterRoom, this takes rid before uid, so it should be called with the same argument
     * order as getEnterRoom, not as enterroom.
     */
    fun getOutRoom(
        rid: String,
        uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.getOutRoom(
                    rid,
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Returns PKStreamModel inside CommonParseModel. The other stream-address calls, getMypushurl
     * and getSmPushUrl, return a bare PushUrlModel instead.
     */
    fun getPKsteamurl(
        uid: String,
        auid: String
    ): Observable<CommonParseModel<PKStreamModel>> {
        return SimpleDataSource<CommonParseModel<PKStreamModel>>(
            getOnlyNetData = {
                apiService.getPKsteamurl(
                    uid,
                    auid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields a QrCodeModel wrapped in CommonParseModel through onlyFilterHttpCode.
     */
    fun getQrCodeImage(
        uid: String
    ): Observable<CommonParseModel<QrCodeModel>> {
        return SimpleDataSource<CommonParseModel<QrCodeModel>>(
            getOnlyNetData = {
                apiService.getQrCodeImage(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Takes the same single uid as getRedPackets but yields RedEnvelopeInfoModel, while
     * getRedPackets yields OpenRedEnvelopeModel.
     */
    fun getRedPacketInfo(
        uid: String
    ): Observable<CommonParseModel<RedEnvelopeInfoModel>> {
        return SimpleDataSource<CommonParseModel<RedEnvelopeInfoModel>>(
            getOnlyNetData = {
                apiService.getRedPacketInfo(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Same request shape as getRedPacketInfo, with a different service method and payload type, so
     * the two results cannot be handled by one typed callback.
     */
    fun getRedPackets(
        uid: String
    ): Observable<CommonParseModel<OpenRedEnvelopeModel>> {
        return SimpleDataSource<CommonParseModel<OpenRedEnvelopeModel>>(
            getOnlyNetData = {
                apiService.getRedPackets(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * isAnonymous is forwarded as a Boolean and reason as a String, after uid and ruid. The
     * payload is typed Any.
     */
    fun getReport(
        uid: String,
        ruid: String,
        reason: String,
        isAnonymous: Boolean
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.getReport(
                    uid,
                    ruid,
                    reason,
                    isAnonymous
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * uid then auid yields RoomInfoModel, which is imported from com.galmeto.base rather than the
     * bean package used by most models here.
     */
    fun getRoomInfo(
        uid: String,
        auid: String
    ): Observable<CommonParseModel<RoomInfoModel>> {
        return SimpleDataSource<CommonParseModel<RoomInfoModel>>(
            getOnlyNetData = {
                apiService.getRoomInfo(
                    uid,
                    auid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Sends rid, cpi, uid and is_list, all as Strings, in that order, and returns members as a
     * CommonListResult through listOnlyFilterHttpCode. is_list travels as text.
     */
    fun getRoomMember(
        rid: String,
        cpi: String,
        uid: String,
        is_list: String
    ): Observable<CommonListResult<MemberModel>> {
        return SimpleDataSource<CommonListResult<MemberModel>>(
            getOnlyNetData = {
                apiService.getRoomMember(
                    rid,
                    cpi,
                    uid,
                    is_list
                ).listOnlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * The first argument is peerId rather than uid, and type is an Int. The result is a bare
     * UinfoModel checked by filterHttpCode.
     */
    fun getRoomUserInfo(
        peerId: String,
        type: Int,
        auid: String
    ): Observable<UinfoModel> {
        return SimpleDataSource<UinfoModel>(
            getOnlyNetData = {
                apiService.getRoomUserInfo(
                    peerId,
                    type,
                    auid
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * muid, suid and cross are three positional Strings, so a reordered call compiles. It yields
     * the same bare PushUrlModel as getMypushurl.
     */
    fun getSmPushUrl(
        muid: String,
        suid: String,
        cross: String
    ): Observable<PushUrlModel> {
        return SimpleDataSource<PushUrlModel>(
            getOnlyNetData = {
                apiService.getSmPushUrl(
                    muid,
                    suid,
                    cross
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields SpecialGiftModel inside CommonParseModel.
     */
    fun getSpecialGift(
        uid: String
    ): Observable<CommonParseModel<SpecialGiftModel>> {
        return SimpleDataSource<CommonParseModel<SpecialGiftModel>>(
            getOnlyNetData = {
                apiService.getSpecialGift(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Twelve Strings form the longest positional list in the class, with longitude and latitude
     * also passed as text, so any reordering compiles silently. The result is a bare
     * StartLiveModel through filterHttpCode, unlike endlive's counterpart wrapper-free
     * EndLiveModel only in type.
     */
    fun getStartLive(
        uid: String,
        username: String,
        avatar: String,
        title: String,
        cover: String,
        chatRoomId: String,
        avRoomId: String,
        longitude: String,
        latitude: String,
        address: String,
        iscryptshow: String,
        room_password: String
    ): Observable<StartLiveModel> {
        return SimpleDataSource<StartLiveModel>(
            getOnlyNetData = {
                apiService.getStartLive(
                    uid,
                    username,
                    avatar,
                    title,
                    cover,
                    chatRoomId,
                    avRoomId,
                    longitude,
                    latitude,
                    address,
                    iscryptshow,
                    room_password
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Returns the same UsepropConfigModel as getAllprice, but bare and checked by filterHttpCode.
     * field and contents are Strings forwarded after uid and auid.
     */
    fun getUseprop(
        uid: String,
        auid: String,
        field: String,
        contents: String
    ): Observable<UsepropConfigModel> {
        return SimpleDataSource<UsepropConfigModel>(
            getOnlyNetData = {
                apiService.getUseprop(
                    uid,
                    auid,
                    field,
                    contents
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Sends uid, type, adminUid and cpi positionally, a subset of getGroupManage's arguments in a
     * different order, and yields a typed InviteModel.
     */
    fun groupadmin(
        uid: String,
        type: String,
        adminUid: String,
        cpi: String
    ): Observable<InviteModel> {
        return SimpleDataSource<InviteModel>(
            getOnlyNetData = {
                apiService.groupadmin(
                    uid,
                    type,
                    adminUid,
                    cpi
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Identifies the other party by ouid and sends no uid from this layer. The payload is untyped
     * Any.
     */
    fun inviteGoddessCard(
        ouid: String,
        type: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.inviteGoddessCard(
                    ouid,
                    type
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Has exactly the parameter list of iscaninvite, so the same three values can be passed to
     * both calls in the same order.
     */
    fun inviteUser(
        uid: String,
        inviteid: String,
        inputtype: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.inviteUser(
                    uid,
                    inviteid,
                    inputtype
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * uid then auid yields a LiaoTaModel. userResponseCoin takes the same pair plus a String
     * status.
     */
    fun isCanSendCoin(
        uid: String,
        auid: String
    ): Observable<CommonParseModel<LiaoTaModel>> {
        return SimpleDataSource<CommonParseModel<LiaoTaModel>>(
            getOnlyNetData = {
                apiService.isCanSendCoin(
                    uid,
                    auid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields a PickGoddessRewardModel wrapped in CommonParseModel.
     */
    fun isPickAward(
        uid: String
    ): Observable<CommonParseModel<PickGoddessRewardModel>> {
        return SimpleDataSource<CommonParseModel<PickGoddessRewardModel>>(
            getOnlyNetData = {
                apiService.isPickAward(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Yields a GetFreeGrabModel from uid alone. buyfreegrab takes its grabId as an Int, so any id
     * read from this result must be an Int to pass there.
     */
    fun iscanbuyfreegrab(
        uid: String
    ): Observable<CommonParseModel<GetFreeGrabModel>> {
        return SimpleDataSource<CommonParseModel<GetFreeGrabModel>>(
            getOnlyNetData = {
                apiService.iscanbuyfreegrab(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Same parameters and order as inviteUser, with an untyped Any payload through
     * onlyFilterHttpCode.
     */
    fun iscaninvite(
        uid: String,
        inviteid: String,
        inputtype: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.iscaninvite(
                    uid,
                    inviteid,
                    inputtype
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Sends only uid and auid. sureToMix, by contrast, takes four Int values after uid.
     */
    fun linkMicSureToMix(
        uid: String,
        auid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.linkMicSureToMix(
                    uid,
                    auid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Sends no uid; page, size and type are Ints in that order. Only the indentation differs from
     * the surrounding methods, not the structure.
     */
    fun lostRaidersPage(
            page: Int,
            size: Int,
            type: Int
    ): Observable<CommonParseModel<RaiderModel>> {
        return SimpleDataSource<CommonParseModel<RaiderModel>>(
                getOnlyNetData = {
                    apiService.lostRaidersPage(
                            page,
                            size,
                            type
                    ).onlyFilterHttpCode()
                }
        ).b()
    }

    /**
     * uid, othersId and command are Strings forwarded in that order, with an untyped Any payload.
     */
    fun mixtwostream(
        uid: String,
        othersId: String,
        command: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.mixtwostream(
                    uid,
                    othersId,
                    command
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Six Strings, including imei and token, are forwarded in this code exactly as received, and a
     * LoginModel comes back inside CommonParseModel. Keep their order aligned with the service
     * signature.
     */
    fun openclientlogin(
        referer: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        imei: String,
        token: String
    ): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource<CommonParseModel<LoginModel>>(
            getOnlyNetData = {
                apiService.openclientlogin(
                    referer,
                    nickname,
                    headimgurl,
                    sex,
                    imei,
                    token
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * blackType and targetId are Ints and command is a String. The result is Observable of Any
     * through filterHttpCode, with no CommonParseModel wrapper.
     */
    fun optionBlackList(
        blackType: Int,
        targetId: Int,
        command: String
    ): Observable<Any> {
        return SimpleDataSource<Any>(
            getOnlyNetData = {
                apiService.optionBlackList(
                    blackType,
                    targetId,
                    command
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * uid is a String, while pickType, id and count are Ints in that order, so swapping id and
     * count compiles.
     */
    fun pickGoddess(
        uid: String,
        pickType: Int,
        id: Int,
        count: Int
    ): Observable<CommonParseModel<PickGoddessModel>> {
        return SimpleDataSource<CommonParseModel<PickGoddessModel>>(
            getOnlyNetData = {
                apiService.pickGoddess(
                    uid,
                    pickType,
                    id,
                    count
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields a list of PickRankModel through listOnlyFilterHttpCode.
     */
    fun pickGoddessMonthList(
        uid: String
    ): Observable<CommonListResult<PickRankModel>> {
        return SimpleDataSource<CommonListResult<PickRankModel>>(
            getOnlyNetData = {
                apiService.pickGoddessMonthList(
                    uid
                ).listOnlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * page is an Int, unlike buyHammer's String page. It yields a PickGoddessPageModel.
     */
    fun pickGoddessPage(
        uid: String,
        page: Int
    ): Observable<CommonParseModel<PickGoddessPageModel>> {
        return SimpleDataSource<CommonParseModel<PickGoddessPageModel>>(
            getOnlyNetData = {
                apiService.pickGoddessPage(
                    uid,
                    page
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields a CommonListResult of PickHistoryModel.
     */
    fun pickGoddessRecord(
        uid: String
    ): Observable<CommonListResult<PickHistoryModel>> {
        return SimpleDataSource<CommonListResult<PickHistoryModel>>(
            getOnlyNetData = {
                apiService.pickGoddessRecord(
                    uid
                ).listOnlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * anchorId is an Int, while auid elsewhere in this class is a String, so converting between
     * the two is left to the caller. taskType comes first.
     */
    fun pollenAnchorTask(
        taskType: Int,
        anchorId: Int
    ): Observable<CommonParseModel<PollenTaskModel>> {
        return SimpleDataSource<CommonParseModel<PollenTaskModel>>(
            getOnlyNetData = {
                apiService.pollenAnchorTask(
                    taskType,
                    anchorId
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields a list of PropModel through listOnlyFilterHttpCode.
     */
    fun propIntroduce(
        uid: String
    ): Observable<CommonListResult<PropModel>> {
        return SimpleDataSource<CommonListResult<PropModel>>(
            getOnlyNetData = {
                apiService.propIntroduce(
                    uid
                ).listOnlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * The second method here with no filter extension. propId, num and type are Ints forwarded as
     * given, and the untyped result goes to SimpleDataSource unchecked by this class.
     */
    fun receiveUser(
        propId: Int,
        num: Int,
        type: Int
    ): Observable<Any> {
        return SimpleDataSource<Any>(
            getOnlyNetData = {
                apiService.receiveUser(
                    propId,
                    num,
                    type
                )
            }
        ).b()
    }

    /**
     * status is an Int here, while userResponseCoin takes status as a String, so the two calls
     * cannot share one status variable without a conversion.
     */
    fun responseLM(
        uid: String,
        auid: String,
        status: Int
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.responseLM(
                    uid,
                    auid,
                    status
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * posi and auth are Strings and type is an Int, after uid and auid. Banners come back as a
     * CommonListResult of BannerModel.
     */
    fun roomLunbo(
        uid: String,
        auid: String,
        posi: String,
        auth: String,
        type: Int
    ): Observable<CommonListResult<BannerModel>> {
        return SimpleDataSource<CommonListResult<BannerModel>>(
            getOnlyNetData = {
                apiService.roomLunbo(
                    uid,
                    auid,
                    posi,
                    auth,
                    type
                ).listOnlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields a GiftPackModel wrapped in CommonParseModel.
     */
    fun rucksack(
        uid: String
    ): Observable<CommonParseModel<GiftPackModel>> {
        return SimpleDataSource<CommonParseModel<GiftPackModel>>(
            getOnlyNetData = {
                apiService.rucksack(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Same uid and auid shape as anchorLmStatus and linkMicSureToMix, returning an untyped
     * payload.
     */
    fun sendLMRequest(
        uid: String,
        auid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.sendLMRequest(
                    uid,
                    auid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * sure_PK travels as a String after uid and ouid. The result is a PKRequestBean from the pk
     * package.
     */
    fun sendPKRequest(
        uid: String,
        ouid: String,
        sure_PK: String
    ): Observable<CommonParseModel<PKRequestBean>> {
        return SimpleDataSource<CommonParseModel<PKRequestBean>>(
            getOnlyNetData = {
                apiService.sendPKRequest(
                    uid,
                    ouid,
                    sure_PK
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Sends no uid, only cellphone, type and areaCode as Strings, and returns a bare SmsOverseas
     * through filterHttpCode. bindMobilePhone takes cellphone and type too, but in a different
     * position.
     */
    fun sendSmsOverseas(
        cellphone: String,
        type: String,
        areaCode: String
    ): Observable<SmsOverseas> {
        return SimpleDataSource<SmsOverseas>(
            getOnlyNetData = {
                apiService.sendSmsOverseas(
                    cellphone,
                    type,
                    areaCode
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * adminUid, showId and timespan are positional Strings. The result is Observable of Any via
     * filterHttpCode.
     */
    fun setControlLiveSteam(
        adminUid: String,
        showId: String,
        timespan: String
    ): Observable<Any> {
        return SimpleDataSource<Any>(
            getOnlyNetData = {
                apiService.setControlLiveSteam(
                    adminUid,
                    showId,
                    timespan
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * delluid comes before uid here, while setnospeaking takes uid first, so copying arguments
     * between the two calls swaps the ids.
     */
    fun setnologin(
        delluid: String,
        uid: String
    ): Observable<Any> {
        return SimpleDataSource<Any>(
            getOnlyNetData = {
                apiService.setnologin(
                    delluid,
                    uid
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * Five Strings go out in the order uid, delluid, crid, type, timespan; timespan is text like
     * the one in setControlLiveSteam.
     */
    fun setnospeaking(
        uid: String,
        delluid: String,
        crid: String,
        type: String,
        timespan: String
    ): Observable<Any> {
        return SimpleDataSource<Any>(
            getOnlyNetData = {
                apiService.setnospeaking(
                    uid,
                    delluid,
                    crid,
                    type,
                    timespan
                ).filterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields a UserInfoModel inside CommonParseModel.
     */
    fun settingcenter(
        uid: String
    ): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource<CommonParseModel<UserInfoModel>>(
            getOnlyNetData = {
                apiService.settingcenter(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * uid, sharer, share_type and auid_red_id are four Strings, so a reordered call compiles.
     * auid_red_id is one combined String parameter.
     */
    fun sharecallback(
        uid: String,
        sharer: String,
        share_type: String,
        auid_red_id: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.sharecallback(
                    uid,
                    sharer,
                    share_type,
                    auid_red_id
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * num is a String. smashEggPage takes only uid and returns the EggyGameModel, while this call
     * returns EggyRewardModel.
     */
    fun smashEgg(
        uid: String,
        num: String
    ): Observable<CommonParseModel<EggyRewardModel>> {
        return SimpleDataSource<CommonParseModel<EggyRewardModel>>(
            getOnlyNetData = {
                apiService.smashEgg(
                    uid,
                    num
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * A single uid yields an EggyGameModel wrapped in CommonParseModel.
     */
    fun smashEggPage(
        uid: String
    ): Observable<CommonParseModel<EggyGameModel>> {
        return SimpleDataSource<CommonParseModel<EggyGameModel>>(
            getOnlyNetData = {
                apiService.smashEggPage(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * mixType, slot, status and index are four Ints after uid. Since they share a type, a
     * reordered call compiles and sends, for example, slot 1 as index.
     */
    fun sureToMix(
        uid: String,
        mixType: Int,
        slot: Int,
        status: Int,
        index: Int
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.sureToMix(
                    uid,
                    mixType,
                    slot,
                    status,
                    index
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Same single-uid, untyped-payload shape as destroyGroup and endLM.
     */
    fun suspendtimer(
        uid: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.suspendtimer(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * version and v are adjacent Strings, so swapping them compiles. posi also appears in
     * roomLunbo, but there it follows uid and auid.
     */
    fun switchs(
        posi: String,
        type: Int,
        version: String,
        v: String,
        tune: String
    ): Observable<CommonParseModel<SwitchModel>> {
        return SimpleDataSource<CommonParseModel<SwitchModel>>(
            getOnlyNetData = {
                apiService.switchs(
                    posi,
                    type,
                    version,
                    v,
                    tune
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Sends only token, with no uid from this layer, and returns an untyped payload.
     */
    fun uidBindWeiXin(
        token: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.uidBindWeiXin(
                    token
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * Returns a wrapped UserAuthInfoModel, unlike getAuthInfo's bare AuthInfoModel checked by
     * filterHttpCode.
     */
    fun userAuthInfo(
        uid: String
    ): Observable<CommonParseModel<UserAuthInfoModel>> {
        return SimpleDataSource<CommonParseModel<UserAuthInfoModel>>(
            getOnlyNetData = {
                apiService.userAuthInfo(
                    uid
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * status is a String here but an Int in responseLM. uid and auid precede it.
     */
    fun userResponseCoin(
        uid: String,
        auid: String,
        status: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.userResponseCoin(
                    uid,
                    auid,
                    status
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    /**
     * times is passed as a String, so a numeric count must be converted by the caller.
     */
    fun userwatchtask(
        uid: String,
        times: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource<CommonParseModel<Any>>(
            getOnlyNetData = {
                apiService.userwatchtask(
                    uid,
                    times
                ).onlyFilterHttpCode()
            }
        ).b()
    }

    

    /**
     * Written on one line, but it is the same list shape: uid goes in and PKRaceModel entries come
     * back through listOnlyFilterHttpCode.
     */
    fun pkMatchList(uid: String): Observable<CommonListResult<PKRaceModel>> {
        return SimpleDataSource<CommonListResult<PKRaceModel>>(
            getOnlyNetData = { apiService.pkMatchList(uid).listOnlyFilterHttpCode() }
        ).b()
    }

    /**
     * uid then rid go out, and the payload is the nested PkStartBean.MsgBean type rather than
     * PkStartBean itself.
     */
    fun pkEnterRoomData(uid: String, rid: String): Observable<CommonParseModel<PkStartBean.MsgBean>> {
        return SimpleDataSource<CommonParseModel<PkStartBean.MsgBean>>(
            getOnlyNetData = { apiService.pkEnterRoomData(uid, rid).onlyFilterHttpCode() }
        ).b()
    }
}
