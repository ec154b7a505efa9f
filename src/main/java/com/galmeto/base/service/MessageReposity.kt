/*
 * Each method calls MessageService, applies the code filter for its reply type, and returns what
 * b() gives from a SimpleDataSource around it. A code other than 200 therefore arrives as a
 * RenovaceException.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.FansGroupInfoModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.OfficeMsgModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

open class MessageReposity : BaseReposity<MessageService>() {

    fun sysPage(uid: String): Observable<CommonParseModel<OfficeMsgModel>> {
        return SimpleDataSource {
            apiService.sysPage(uid).onlyFilterHttpCode()
        }.b()
    }

    /**
     * This is the only list call here, so it uses listOnlyFilterHttpCode; type and page pass
     * straight through.
     */
    fun sysPageInfo(type: Int, page: Int): Observable<CommonListResult<OfficeMsgListModel>> {
        return SimpleDataSource {
            apiService.sysPageInfo(type, page).listOnlyFilterHttpCode()
        }.b()
    }

    fun fansGroupMsgInfo(auid: String): Observable<CommonParseModel<FansGroupInfoModel>> {
        return SimpleDataSource {
            apiService.fansGroupMsgInfo(auid).onlyFilterHttpCode()
        }.b()
    }
}
