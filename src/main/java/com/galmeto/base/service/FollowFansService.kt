package com.galmeto.base.service

import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Follow/fans calls (FollowFansReposity).
 */
interface FollowFansService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/enterroom")
    @FormUrlEncoded
    fun enterroom(@Field("uid") uid: String,
                  @Field("rid") rid: String,
                  @Field("secret") secret: String): Observable<CommonParseModel<NewEnterModel>>
}
