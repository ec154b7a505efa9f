/*
 * Turns TabService calls into Observables for callers. Each method passes its arguments to the
 * apiService method of the same name and runs the result through one of four http-code filter
 * extensions. It gives that to SimpleDataSource as the getOnlyNetData lambda and returns b(). The
 * methods keep no state of their own and share only apiService, which comes through
 * BaseReposity<TabService>, so they can be called in any order. The filter each method uses
 * matches the @AutoApi flag on its service method.
 */
package com.galmeto.base.service

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.BroadcastBean
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * Each method wraps one TabService call in SimpleDataSource through getOnlyNetData and returns the
 * Observable from b(). The filter chosen must fit the declared return type. The "only" filters
 * keep the CommonParseModel or CommonListResult type as the service declares it. filterHttpCode
 * and listFilterHttpCode drop the wrapper.
 */
open class TabReposity : BaseReposity<TabService>() {
    /*
    获取广播列表
     */
    fun broadcastList(type: String, page: String): Observable<CommonListResult<BroadcastBean>> = SimpleDataSource(getOnlyNetData = {
        apiService.broadcastList(type, page).listOnlyFilterHttpCode()
    }).b()

    /**
     * The Int type goes through unchanged. The caller receives the whole CommonParseModel<Any>,
     * with no typed body to read.
     */
    fun clickLike(uid: String, id: String, type: Int): Observable<CommonParseModel<Any>> = SimpleDataSource(getOnlyNetData = {
        apiService.clickLike(uid, id, type).onlyFilterHttpCode()
    }).b()

    /**
     * The secret string is sent verbatim as the form field "secret". It travels in the POST body,
     * not the URL.
     */
    fun enterroom(uid: String, rid: String, secret: String): Observable<CommonParseModel<NewEnterModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
    }).b()

    /**
     * Keeps the CommonListResult wrapper from the service, so the banner list stays inside it for
     * the caller.
     */
    fun getBanner(uid: String): Observable<CommonListResult<BannerModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getBanner(uid).listOnlyFilterHttpCode()
    }).b()

    /**
     * The wrapper and element type are the same as getLabelRoomList; only the endpoint and the uid
     * argument differ.
     */
    fun getCollectList(uid: String): Observable<CommonListResult<VoiceHostModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getCollectList(uid).listOnlyFilterHttpCode()
    }).b()

    /**
     * The non-null Int is passed into the service's Int? parameter, so a uid field is always sent
     * from here.
     */
    fun getDrawPoker(uid: Int): Observable<CommonParseModel<Any>> = SimpleDataSource(getOnlyNetData = {
        apiService.getDrawPoker(uid).onlyFilterHttpCode()
    }).b()

    fun getDrawPokerIsFree(uid: Int): Observable<FreePokerModel> = SimpleDataSource(getOnlyNetData = {
        apiService.getDrawPokerIsFree(uid).filterHttpCode()
    }).b()

    /**
     * The number argument is passed to the service parameter named type, so it reaches the server
     * as the form field "type", not "number".
     */
    fun getDynamicData(uid: String, page: Int, number: Int): Observable<CommonListResult<DynamicBean>> = SimpleDataSource(getOnlyNetData = {
        apiService.getDynamicData(uid, page, number).listOnlyFilterHttpCode()
    }).b()

    /**
     * All six parameters are Strings and are passed by position. Swapping two at a call site
     * compiles silently and sends the values under the wrong field names.
     */
    fun getGroupManageList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String): Observable<CommonListResult<MangerModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getGroupManageList(uid, adminUid, command, type, dellUid, cpi).listOnlyFilterHttpCode()
    }).b()

    /**
     * The label Int is sent as the single form field "label".
     */
    fun getLabelRoomList(label: Int): Observable<CommonListResult<VoiceHostModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getLabelRoomList(label).listOnlyFilterHttpCode()
    }).b()

    fun getMeetAnchorList(uid: Int, app: Int): Observable<List<MeetAnchorModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getMeetAnchorList(uid, app).listFilterHttpCode()
    }).b()

    /**
     * This has the same five String parameters, in the same order, as livelistforsmall. Only the
     * endpoint differs (/live/livelist here), and both keep the CommonListResult<LiveModel>
     * wrapper.
     */
    fun getRmLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String): Observable<CommonListResult<LiveModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getRmLiveList(uid, posi, limit, iscryptshow, cpi).listOnlyFilterHttpCode()
    }).b()

    fun getSpLiveList(app: String, num: String, cpi: String): Observable<List<ConfigSmallAnchor>> = SimpleDataSource(getOnlyNetData = {
        apiService.getSpLiveList(app, num, cpi).listFilterHttpCode()
    }).b()

    /**
     * The service returns a single CommonParseModel<VoiceModel>, not a CommonListResult, so the
     * non-list "only" filter is the one that fits.
     */
    fun getVoiceLiveList(uid: String): Observable<CommonParseModel<VoiceModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getVoiceLiveList(uid).onlyFilterHttpCode()
    }).b()

    /**
     * All three Int arguments are forwarded unchanged as form fields posi, type and tag.
     */
    fun getVoiceRankList(posi: Int, type: Int, tag: Int): Observable<CommonParseModel<RoomRankBean>> = SimpleDataSource(getOnlyNetData = {
        apiService.getVoiceRankList(posi, type, tag).onlyFilterHttpCode()
    }).b()

    /**
     * The wrapper type is the same as getRmLiveList, but only uid is sent.
     */
    fun inviteList(uid: String): Observable<CommonListResult<LiveModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.inviteList(uid).listOnlyFilterHttpCode()
    }).b()

    /**
     * The signature matches getRmLiveList but targets /live/livelistforsmall, so a change to one
     * list request does not reach the other.
     */
    fun livelistforsmall(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String): Observable<CommonListResult<LiveModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.livelistforsmall(uid, posi, limit, iscryptshow, cpi).listOnlyFilterHttpCode()
    }).b()

    /**
     * Four Strings are passed in order as followuid, type and rename, after uid.
     */
    fun setFollow(uid: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> = SimpleDataSource(getOnlyNetData = {
        apiService.setFollow(uid, followuid, type, rename).onlyFilterHttpCode()
    }).b()
}
