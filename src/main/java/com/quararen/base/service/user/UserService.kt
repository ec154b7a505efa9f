/*
 * Retrofit interface for UserReposity's message-screen calls: five form-encoded POSTs and one GET,
 * each parsed into a CommonParseModel. The paths start with a slash, so Retrofit resolves them
 * from the host root and drops any path in the base URL, unlike the voice and music routes.
 */
package com.quararen.base.service.user

import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.FansGroupInfoModel
import com.quararen.base.been.MessageBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.im.EmojiListBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The message screens' user calls (UserReposity).
 */
interface UserService {
    @FormUrlEncoded
    @POST("/msg/isBlack")
    suspend fun isBlack(@Field("id") id: String): CommonParseModel<BlackStatusBean>

    @FormUrlEncoded
    @POST("/msg/fansGroupMsgInfo")
    suspend fun getFansGroupInfo(@Field("auid") auid: String): CommonParseModel<FansGroupInfoModel>

    @FormUrlEncoded
    @POST("/msg/systemMsgList")
    suspend fun getSystemMsgList(@Field("type") type: String, @Field("token") token: String): CommonParseModel<MessageBean>

    @FormUrlEncoded
    @POST("/msg/userInfo")
    suspend fun getUserInfo(@Field("id") id: String, @Field("token") token: String): CommonParseModel<ConversationBean>

    /**
     * type carries 1 to follow and 0 to unfollow, as UserReposity.follow maps it.
     */
    @FormUrlEncoded
    @POST("/msg/follow")
    suspend fun follow(@Field("id") id: String, @Field("type") type: Int): CommonParseModel<Any>

    @GET("/msg/emojiList")
    suspend fun getEmojiList(): CommonParseModel<EmojiListBean>
}
