/*
 * Turns the LoginService calls into observables, each built inside a SimpleDataSource lambda on
 * the inherited apiService and returned through b(). The three login methods apply filterHttpCode,
 * which changes the element type from CommonParseModel<LoginModel> to plain LoginModel. The
 * password change uses onlyFilterHttpCode and keeps the wrapper.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class LoginReposity : BaseReposity<LoginService>() {
    fun login(account: String, password: String): Observable<LoginModel> {
        return SimpleDataSource {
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
            apiService.openclientlogin(referer, nickname, headimgurl, sex, token).filterHttpCode()
        }.b()
    }

    fun codeLogin(cellphone: String, code: String, smsid: String): Observable<LoginModel> {
        return SimpleDataSource {
            apiService.codeLogin(cellphone, code, smsid).filterHttpCode()
        }.b()
    }

    /**
     * Unlike the logins, the result stays a CommonParseModel<Any>, so callers read the outcome
     * from the wrapper rather than from a typed payload.
     */
    fun changePasswordBySms(cellphone: String, code: String, smsid: String, password: String): Observable<CommonParseModel<Any>> {
        return SimpleDataSource {
            apiService.changePasswordBySms(cellphone, code, smsid, password).onlyFilterHttpCode()
        }.b()
    }
}
