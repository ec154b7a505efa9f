/*
 * Each method wraps one MineService call in a SimpleDataSource whose lambda calls apiService,
 * which this class takes from its BaseReposity<MineService> base. The raw Observable is passed
 * through onlyFilterHttpCode, or through listOnlyFilterHttpCode where the reply is a
 * CommonListResult. The method then returns the result of b() on that data source. The repository
 * holds no state of its own, so its calls can be made in any order, and each one forwards its
 * arguments unchanged.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.LevelModel
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * Replies keep their CommonParseModel / CommonListResult wrapper; a non-200 code arrives as an
 * error.
 */
class MineReposity : BaseReposity<MineService>() {
    /**
     * Both uid and token go through as Strings; token is the only credential that this repository
     * forwards.
     */
    fun getUserInfo(uid: String, token: String): Observable<CommonParseModel<UserInfoModel>> {
        return SimpleDataSource { apiService.getUserInfo(uid, token).onlyFilterHttpCode() }.b()
    }

    fun cardRecognition(uid: Int, name: String, cardId: String, cellphone: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.cardRecognition(uid, name, cardId, cellphone).onlyFilterHttpCode() }.b()
    }

    /**
     * Uses listOnlyFilterHttpCode because MineService.userLabelList returns a CommonListResult,
     * not a CommonParseModel.
     */
    fun userLabelList(uid: Int): Observable<CommonListResult<MineTitleModel>> {
        return SimpleDataSource { apiService.userLabelList(uid).listOnlyFilterHttpCode() }.b()
    }

    /**
     * is_cancel passes through as a raw Int; this layer does not check its value.
     */
    fun useLabel(uid: Int, lid: Int, is_cancel: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.useLabel(uid, lid, is_cancel).onlyFilterHttpCode() }.b()
    }

    fun seatFrameList(uid: Int): Observable<CommonParseModel<MineSeatModel>> {
        return SimpleDataSource { apiService.seatFrameList(uid).onlyFilterHttpCode() }.b()
    }

    /**
     * Unlike useLabel, no uid is sent, only the frame id lid and is_cancel.
     */
    fun useSeatFrame(lid: Int, is_cancel: Int): Observable<CommonParseModel<Any>> {
        return SimpleDataSource { apiService.useSeatFrame(lid, is_cancel).onlyFilterHttpCode() }.b()
    }

    /**
     * page is forwarded unchanged, so the caller picks the first page number.
     */
    fun gift_detail(type: Int, page: Int): Observable<CommonParseModel<GiftDetailBean>> {
        return SimpleDataSource { apiService.gift_detail(type, page).onlyFilterHttpCode() }.b()
    }

    fun getLevelInfo(uid: String): Observable<CommonParseModel<LevelModel>> {
        return SimpleDataSource { apiService.getLevelInfo(uid).onlyFilterHttpCode() }.b()
    }

    fun feedback(uid: String, content: String, type: Int): Observable<CommonParseModel<Any>> =
        SimpleDataSource { apiService.feedback(uid, content, type).onlyFilterHttpCode() }.b()

    /**
     * This is the second list call, hence listOnlyFilterHttpCode; its endpoint sits under /live,
     * not /q100.
     */
    fun roomManagerList(uid: String): Observable<CommonListResult<ChatFansModel>> =
        SimpleDataSource { apiService.roomManagerList(uid).listOnlyFilterHttpCode() }.b()
}
