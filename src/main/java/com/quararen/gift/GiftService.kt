/*
 * Declares the gift endpoints as suspending Retrofit form posts and wraps them in GiftReposity,
 * whose methods return only the data part of each CommonParseModel answer. GiftReposity gets its
 * service from BaseReposity on each call. loadAllGifts reaches the one shared GiftReposity through
 * ReposityManager from a background launch.
 */
package com.quararen.gift

import com.quararen.base.TTService
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.GiftMaiweiInfoBean
import com.quararen.base.been.MyPackBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.base.CommonParseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The voice-room gift API (stub routes under voice/). */
interface GiftService {
    /**
     * Every route carries TTService as well as its form fields, and each sends url-encoded form
     * data, which Retrofit requires whenever Field parameters are used with POST.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/giftList")
    suspend fun giftList(@Field("type") type: String): CommonParseModel<List<GiftItemBean>>

    @TTService
    @FormUrlEncoded
    @POST("voice/packGifts")
    suspend fun packGifts(@Field("uid") uid: String): CommonParseModel<MyPackBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/maiweiInfo")
    suspend fun maiweiInfo(@Field("uid") uid: String): CommonParseModel<GiftMaiweiInfoBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/sendGift")
    suspend fun sendGift(
        @Field("uid") uid: String, @Field("room_id") roomId: String, @Field("type") type: Int,
        @Field("gift_id") giftId: Int, @Field("num") num: Int, @Field("to_uids") toUids: String
    ): CommonParseModel<DiamondsBean>
}

/** Gift requests; a refusal throws with the server's message. "" lists every gift. */
class GiftReposity : com.quararen.frame.mvvm.architecture.BaseReposity<GiftService>() {
    suspend fun giftList(type: String) = apiService.giftList(type).data

    suspend fun packGifts(uid: String) = apiService.packGifts(uid).data

    suspend fun maiweiInfo(uid: String) = apiService.maiweiInfo(uid).data

    /**
     * toUids is a single string of user ids joined by commas, as SendGiftVm builds it, for example
     * "12,34" for two receivers.
     */
    suspend fun sendGift(uid: String, roomId: String, type: Int, giftId: Int, num: Int, toUids: String) =
        apiService.sendGift(uid, roomId, type, giftId, num, toUids).data
}

/** Loads every gift of the list for GiftManager; a failed load is dropped (the panel stays empty). */
fun loadAllGifts(done: (List<@JvmSuppressWildcards GiftItemBean>) -> Unit) = com.quararen.base.ext.launchBackground {
    // Takes the repository from the shared ReposityManager, so it reuses the instance made there;
    // done is called only after the list has arrived.
    done(com.quararen.frame.mvvm.architecture.ReposityManager.getInstance().getReposity(GiftReposity::class.java).giftList(""))
}
