package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * Entering rooms from the lists and profiles.
 */
open class FollowFansReposity : BaseReposity<TabService>() {
    fun enterroom(uid: String, rid: String, secret: String): Observable<CommonParseModel<NewEnterModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
    }).b()
}
