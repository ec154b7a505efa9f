package com.galmeto.base.service

import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Follow/fans data: entering a room from a list (secret: the room password, "" for an open room).
 */
open class FollowFansReposity : BaseReposity<FollowFansService>() {

    fun enterroom(uid: String, rid: String, secret: String): Observable<CommonParseModel<NewEnterModel>> = SimpleDataSource(getOnlyNetData = {
        apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
    }).b()
}
