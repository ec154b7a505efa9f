/*
 * Wraps three DialogService calls, each made on the inherited apiService inside a SimpleDataSource
 * lambda, and returns what b() yields. The extension applied keeps the CommonParseModel wrapper,
 * so callers unpack the payload themselves.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.ReceiveUserModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class DialogReposity : BaseReposity<DialogService>() {


    fun beeGameRank(id: Int): Observable<CommonParseModel<BeeRankModel>> {
        return SimpleDataSource {
            apiService.beeGameRank(id).onlyFilterHttpCode()
        }.b()
    }

    fun dogGameList(page: Int, pageSize: Int): Observable<CommonParseModel<DogRankModel>> {
        return SimpleDataSource {
            apiService.dogGameList(page, pageSize).onlyFilterHttpCode()
        }.b()
    }

    /**
     * All three arguments are Int values passed on by position. Swapping uid, type or roomId still
     * compiles but sends the wrong values.
     */
    fun receiveUser(uid: Int, type: Int, roomId: Int): Observable<CommonParseModel<ReceiveUserModel>> {

        return SimpleDataSource {
            apiService.receiveUser(uid, type, roomId).onlyFilterHttpCode()
        }.b()
    }


}
