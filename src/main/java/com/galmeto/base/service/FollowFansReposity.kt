/*
 * Every method passes a lambda as SimpleDataSource's getOnlyNetData argument and returns what b()
 * gives. The lambda calls the service and applies the code filter for the reply type.
 * Single-object endpoints use onlyFilterHttpCode and list endpoints use listOnlyFilterHttpCode. In
 * both cases the caller gets the whole reply on code 200, and otherwise a RenovaceException with
 * the server's code and message.
 */
package com.galmeto.base.service

import com.quararen.base.been.room.RankingListModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * Each method wraps one FollowFansService call, as TabReposity does.
 */
open class FollowFansReposity : BaseReposity<FollowFansService>() {

    /**
     * Parameters go straight to the service in the same order; nothing is checked or defaulted
     * here.
     */
    fun enterroom(uid: String, rid: String, secret: String): Observable<CommonParseModel<NewEnterModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
    }).b()

    fun setFollow(uid: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> = SimpleDataSource(getOnlyNetData = {
        apiService.setFollow(uid, followuid, type, rename).onlyFilterHttpCode()
    }).b()

    fun getHomePageInfo(uid: String, muid: String, iscryptshow: String): Observable<CommonParseModel<UserInfoModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getHomePageInfo(uid, muid, iscryptshow).onlyFilterHttpCode()
    }).b()

    /**
     * cpi is passed through unchanged as the page to fetch, and the whole CommonListResult is
     * returned.
     */
    fun getFollowList(uid: String, muid: String, cpi: Int): Observable<CommonListResult<CpncernModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getFollowList(uid, muid, cpi).listOnlyFilterHttpCode()
    }).b()

    fun getFansList(uid: String, muid: String, cpi: Int): Observable<CommonListResult<CpncernModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getFansList(uid, muid, cpi).listOnlyFilterHttpCode()
    }).b()

    fun getGiftWallList(uid: String, cpi: Int): Observable<CommonListResult<GiftWallModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getGiftWallList(uid, cpi).listOnlyFilterHttpCode()
    }).b()

    fun getSearch(uid: String, key: String, cpi: Int): Observable<CommonListResult<SearchModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getSearch(uid, key, cpi).listOnlyFilterHttpCode()
    }).b()

    fun getInterested(uid: String): Observable<CommonListResult<SearchModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getInterested(uid).listOnlyFilterHttpCode()
    }).b()

    fun getBrowseList(uids: String): Observable<CommonListResult<SearchBroweModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getBrowseList(uids).listOnlyFilterHttpCode()
    }).b()


    /**
     * type is a String here, unlike the Int type of getGuardList.
     */
    fun getRankList(uid: String, type: String): Observable<CommonListResult<RankingListModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getRankList(uid, type).listOnlyFilterHttpCode()
    }).b()

    /**
     * The guard list reply is one BalanceRankModel object rather than a list result, so it uses
     * onlyFilterHttpCode. Its ListBean entries are the rows GuardianRankAdapter binds.
     */
    fun getGuardList(uid: String, type: Int, from: Int): Observable<CommonParseModel<BalanceRankModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.getGuardList(uid, type, from).onlyFilterHttpCode()
    }).b()
}
