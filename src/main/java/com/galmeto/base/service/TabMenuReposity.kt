/*
 * Exposes the tab-menu backend requests as RxJava Observables. Each method calls the matching
 * TabMenuService method on the inherited apiService inside a SimpleDataSource block, and then
 * finishes with b(). All but two methods first pass the call through one of the HTTP-code filter
 * extensions. The repository keeps no state of its own, and its methods need no call order. The
 * filter chosen for each method decides whether callers get a CommonParseModel wrapper, a list
 * wrapper or a bare model.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.update.UpDataModel

import io.reactivex.Observable

/**
 * Open so subclasses can override or add requests; the TabMenuService type argument fixes the type
 * of apiService used by every method below.
 */
open class TabMenuReposity : BaseReposity<TabMenuService>() {

    /**
     * Takes no arguments, unlike the other requests, and its declared result keeps the
     * CommonParseModel wrapper, so callers read ResourcesModel from inside it.
     */
    fun resourcesv2(): Observable<CommonParseModel<ResourcesModel>> {
        return SimpleDataSource {
            apiService.resourcesv2().onlyFilterHttpCode()
        }.b()
    }

    fun getRecharge(
        uid: String, rid: String
    ): Observable<CommonParseModel<FirstChangeModel>> {
        return SimpleDataSource {
            apiService.getRecharge(uid, rid).onlyFilterHttpCode()
        }.b()
    }

    fun getAndroidSelfUid(uid: String): Observable<CommonParseModel<SelfUidModel>> {
        return SimpleDataSource {
            apiService.getAndroidSelfUid(uid).onlyFilterHttpCode()
        }.b()
    }

    /**
     * Applies no HTTP-code filter, so what apiService.receiveUser emits goes on as
     * Observable<Any>; its ids are Int, while most other methods take String.
     */
    fun receiveUser(
        rid: Int, roommaster: Int, expectUid: Int
    ): Observable<Any> {
        return SimpleDataSource {
            apiService.receiveUser(rid, roommaster, expectUid)
        }.b()
    }

    fun getUserInfo(uid: String, token: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource {
            apiService.getUserInfo(uid, token).onlyFilterHttpCode()
        }.b()
    }

    /**
     * Uses filterHttpCode instead of onlyFilterHttpCode, and the declared result is AvRoomModel
     * itself, not wrapped in CommonParseModel.
     */
    fun getAvroom(uid: String): Observable<AvRoomModel> {
        return SimpleDataSource {
            apiService.getAvroom(uid).filterHttpCode()
        }.b()
    }

    fun getAuthInfo(uid: String): Observable<CommonParseModel<AuthInfoModel>> {
        return SimpleDataSource {
            apiService.getAuthInfo(uid).onlyFilterHttpCode()
        }.b()
    }

    /**
     * The list variant of the filter yields a CommonListResult of strings instead of a
     * CommonParseModel.
     */
    fun getAnnounce(uid: String): Observable<CommonListResult<String>> {
        return SimpleDataSource {
            apiService.getAnnounce(uid).listOnlyFilterHttpCode()
        }.b()
    }

    fun getOnceMsg(uid: String): Observable<CommonParseModel<ActiveModel>> {
        return SimpleDataSource {
            apiService.getOnceMsg(uid).onlyFilterHttpCode()
        }.b()
    }

    fun getTabHomeSwitch(
        uid: String, posi: String, rid: String
    ): Observable<CommonParseModel<SwitchModel>> {
        return SimpleDataSource {
            apiService.getTabHomeSwitch(uid, posi, rid).onlyFilterHttpCode()
        }.b()
    }

    fun fillInviteCode(uid: String, invite_code: String): Observable<CommonParseModel<InviteCodeBean>> {
        return SimpleDataSource {
            apiService.fillInviteCode(uid, invite_code).onlyFilterHttpCode()
        }.b()
    }

    fun checkpwdroom(
        uid: String, rid: String, password: String
    ): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.checkpwdroom(uid, rid, password).onlyFilterHttpCode()
        }.b()
    }

    /**
     * No filter is applied here, so the GiftListModel is emitted exactly as apiService returns it.
     */
    fun getGiftList(uid: String): Observable<GiftListModel> {
        return SimpleDataSource {
            apiService.getGiftList(uid)
        }.b()
    }

    fun gainNobState(uid: String): Observable<CommonParseModel<NobModel>> {
        return SimpleDataSource {
            apiService.gainNobState(uid).onlyFilterHttpCode()
        }.b()
    }

    /**
     * All four arguments, pubSec included, go to the service unchanged, and filterHttpCode here
     * produces an untyped Observable<Any>.
     */
    fun newPubMoment(app: String, uid: String, content: String, pubSec: Int): Observable<Any> {
        return SimpleDataSource {
            apiService.newPubMoment(app, uid, content, pubSec).filterHttpCode()
        }.b()
    }

    fun getVersion(
        app: String, os: String, n: String
    ): Observable<CommonParseModel<UpDataModel>> {
        return SimpleDataSource {
            apiService.getVersion(app, os, n).onlyFilterHttpCode()
        }.b()
    }

    /**
     * listFilterHttpCode yields a plain List<String>, without the CommonListResult wrapper that
     * getAnnounce keeps.
     */
    fun needRefreshLists(): Observable<List<String>> {
        return SimpleDataSource {
            apiService.needRefreshLists().listFilterHttpCode()
        }.b()
    }
}
