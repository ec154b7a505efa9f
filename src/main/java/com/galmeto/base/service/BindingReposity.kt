/*
 * Each method calls BindingService, checks the reply's server code, and returns the result of b()
 * from a SimpleDataSource built around that call.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

open class BindingReposity : BaseReposity<BindingService>() {

    /**
     * Uses filterHttpCode, so callers receive only the SmsOverseas data. A code other than 200
     * arrives as a RenovaceException.
     */
    fun sendSms(cellphone: String, type: String, areaCode: String) = SimpleDataSource<SmsOverseas> {
        filterHttpCode(apiService.sendSms(cellphone, type, areaCode))
    }.b()

    /**
     * Keeps the whole CommonParseModel rather than its data, after the same check for code 200.
     */
    fun bindMobilePhone(uid: String, cellphone: String, code: String, smsid: String) =
        SimpleDataSource<CommonParseModel<Any>> {
            onlyFilterHttpCode(apiService.bindMobilePhone(uid, cellphone, code, smsid))
        }.b()

    fun uidBindWeiXin(uid: String, openid: String) = SimpleDataSource<CommonParseModel<Any>> {
        onlyFilterHttpCode(apiService.uidBindWeiXin(uid, openid))
    }.b()
}
