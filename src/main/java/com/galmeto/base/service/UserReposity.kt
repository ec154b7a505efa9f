/*
 * Exposes user requests as Observables: each method calls the matching UserService endpoint
 * through apiService, passes the reply through filterHttpCode inside a SimpleDataSource block, and
 * returns that source's b().
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

open class UserReposity : BaseReposity<UserService>() {
    fun getUserInfo(
        uid : Int,
    ) : Observable<UserInfoModel>{
        return SimpleDataSource<UserInfoModel> {
            filterHttpCode(apiService.getUserInfo(uid))
        }.b()
    }

    fun liveListStatistics(
        uid : Int,
        type: String,
        posi: String
    ) : Observable<Any>{
        return SimpleDataSource<Any> {
            filterHttpCode(apiService.liveListStatistics(uid,type,posi))
        }.b()
    }
}
