/*
 * Retrofit interface with four form-encoded POSTs, each sending one field and parsing a
 * CommonParseModel. Three of them read a list of MusicBean.
 */
package com.quararen.base.service.music

import com.quararen.base.TTService
import com.quararen.base.been.MusicBean
import com.quararen.base.been.base.CommonParseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The background-music API (stub routes under music/). */
interface MusicService {
    @TTService
    @FormUrlEncoded
    @POST("music/list")
    suspend fun musicList(@Field("page") page: Int): CommonParseModel<List<MusicBean>>

    @TTService
    @FormUrlEncoded
    @POST("music/search")
    suspend fun searchMusic(@Field("keyword") keyword: String): CommonParseModel<List<MusicBean>>

    /**
     * The payload is untyped, so MusicReposity.deleteMusic returns the whole model rather than its
     * data.
     */
    @TTService
    @FormUrlEncoded
    @POST("music/delete")
    suspend fun deleteMusic(@Field("id") id: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("music/library")
    suspend fun musicLibrary(@Field("type") type: Int): CommonParseModel<List<MusicBean>>
}
