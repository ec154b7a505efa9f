package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

class LoginReposity : BaseReposity<LoginService>() {
    fun login(account: String, password: String): Observable<LoginModel> {
        return SimpleDataSource {
            // filterHttpCode unwraps the reply: the service returns CommonParseModel<LoginModel>,
            // while this returns LoginModel.
            apiService.login(account, password).filterHttpCode()
        }.b()
    }

    fun openclientlogin(
        referer: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        token: String
    ): Observable<LoginModel> {
        return SimpleDataSource {
            // Same unwrapping as login, but these fields are URL-encoded by Retrofit.
            apiService.openclientlogin(referer, nickname, headimgurl, sex, token).filterHttpCode()
        }.b()
    }
}
