/*
 * Each method builds the service's Observable, runs it through the code filter that fits its reply
 * type, and returns what b() gives from a SimpleDataSource around it. Single-object replies use
 * onlyFilterHttpCode and list replies use listOnlyFilterHttpCode. Both keep the whole reply and
 * turn any code other than 200 into a RenovaceException carrying the server's code and message.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/** Each method wraps one ChatFansService call; the rename reply comes unfiltered (its caller shows a refusal). */
open class ChatFansReposity : BaseReposity<ChatFansService>() {

    fun fansBriefList(auid: String): Observable<CommonParseModel<FansListModel>> =
        SimpleDataSource { apiService.fansBriefList(auid).onlyFilterHttpCode() }.b()

    /**
     * This is a list reply, so it goes through listOnlyFilterHttpCode and the whole
     * CommonListResult is kept.
     */
    fun fansGroupManagement(auid: String): Observable<CommonListResult<ChatFansModel>> =
        SimpleDataSource { apiService.fansGroupManagement(auid).listOnlyFilterHttpCode() }.b()

    /**
     * uid is an Int here, matching the service, while the other methods take String ids.
     */
    fun fansGroupNoSpeaking(uid: Int, auid: String, type: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource { apiService.fansGroupNoSpeaking(uid, auid, type).onlyFilterHttpCode() }.b()

    fun homeFansGroupPage(uid: String): Observable<CommonParseModel<FansChatListModel>> =
        SimpleDataSource { apiService.homeFansGroupPage(uid).onlyFilterHttpCode() }.b()

    fun isCanInFansGroup(uid: String, auid: String): Observable<CommonParseModel<JoinChatModel>> =
        SimpleDataSource { apiService.isCanInFansGroup(uid, auid).onlyFilterHttpCode() }.b()

    fun fansNameManagement(uid: String): Observable<CommonParseModel<FansChatNameModel>> =
        SimpleDataSource { apiService.fansNameManagement(uid).onlyFilterHttpCode() }.b()

    /**
     * With no filter, a reply whose code is not 200 reaches the subscriber as a normal item, so
     * the subscriber must read code and message itself.
     */
    fun updateFansName(uid: String, name: String): Observable<CommonParseModel<Any>> =
        SimpleDataSource { apiService.updateFansName(uid, name) }.b()

    fun liveFansGroupPage(uid: String, auid: String): Observable<CommonParseModel<FansChatGroupModel>> =
        SimpleDataSource { apiService.liveFansGroupPage(uid, auid).onlyFilterHttpCode() }.b()

    /**
     * Uses the same list filtering as fansGroupManagement and takes only auid.
     */
    fun fansList(auid: String): Observable<CommonListResult<FansModel>> =
        SimpleDataSource { apiService.fansList(auid).listOnlyFilterHttpCode() }.b()

    fun receiveReward(uid: String, lv: Int): Observable<CommonParseModel<FansGroupRewardModel>> =
        SimpleDataSource { apiService.receiveReward(uid, lv).onlyFilterHttpCode() }.b()
}
