/*
 * Retrofit interface for the voice room: each suspend method becomes one HTTP request whose body
 * is parsed into a CommonParseModel with the named bean as its data. All calls but roomList are
 * POSTs, and all POSTs but getHatAddress are form-encoded, sending each parameter as the named
 * field. Paths have no leading slash, so they resolve under the base URL's path. RoomReposity maps
 * its own argument names and defaults onto these fields. For a non-2xx HTTP status, Retrofit
 * throws HttpException from the suspend call and no model is parsed.
 */
package com.quararen.base.service.room

import com.quararen.base.TTService
import com.quararen.base.been.*
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.*
import com.quararen.base.been.im.MsgBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The voice room API (stub routes under voice/). */
interface RoomService {
    /** The open voice rooms (page page of the list kind type). */
    @TTService
    @GET("voice/roomList")
    suspend fun roomList(@Query("page") page: Int, @Query("type") type: String): CommonParseModel<List<JoinChatBean>>

    @TTService
    @FormUrlEncoded
    @POST("voice/joinRoom")
    suspend fun joinRoom(@Field("room_id") room_id: String, @Field("password") password: String, @Field("uid") uid: String): CommonParseModel<JoinChatBean>

    /**
     * Gets the same JoinChatBean as joinRoom, with only room_id sent.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/getJoinChatInfo")
    suspend fun getJoinChatInfo(@Field("room_id") room_id: String): CommonParseModel<JoinChatBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/getRoomUserInfo")
    suspend fun getRoomUserInfo(@Field("room_id") room_id: String, @Field("uid") uid: String): CommonParseModel<RoomUserInfo>

    /**
     * RoomReposity.pitHouseFlow sends this every 10 s while the flow is collected, each time as a
     * separate POST.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/getPitHouse")
    suspend fun getPitHouse(@Field("uid") uid: String, @Field("room_id") room_id: String): CommonParseModel<PitHouseBean>

    /**
     * Same four fields as leaveRoom below; only the route differs.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/quitRoom")
    suspend fun quitRoom(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("ouid") ouid: String, @Field("type") type: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/leaveRoom")
    suspend fun leaveRoom(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("ouid") ouid: String, @Field("type") type: String): CommonParseModel<Any>

    /**
     * Only room_id is sent, and the answer parses as HeartBeatBean.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/mikeHeart")
    suspend fun mikeHeart(@Field("room_id") room_id: String): CommonParseModel<HeartBeatBean>

    /**
     * Posts uid and room_id only, with no seat index, unlike changeMicStatus.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/applyMic")
    suspend fun applyMic(@Field("uid") uid: String, @Field("room_id") room_id: String): CommonParseModel<Any>

    /**
     * Returns a plain list of UserInfo, while getApplyInfoList returns an ApplyInfoList for the
     * same room.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/getApplyList")
    suspend fun getApplyList(@Field("room_id") room_id: String): CommonParseModel<List<UserInfo>>

    /**
     * index carries the seat position; RoomReposity reaches this route both from changeMicStatus
     * and from the three-argument applyMic.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/changeMicStatus")
    suspend fun changeMicStatus(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("index") index: String): CommonParseModel<MicStatusBean>

    /**
     * status is a string chosen by the caller and sent unchanged.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/openMic")
    suspend fun openMic(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("status") status: String): CommonParseModel<Any>

    /**
     * type carries RoomReposity's lockType and index the seat; both are strings.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/lockMic")
    suspend fun lockMic(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("type") type: String, @Field("index") index: String): CommonParseModel<Any>

    /**
     * ouid is a String on the wire, though RoomReposity takes it as Int; the answer parses as
     * BaseBean.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/banMic")
    suspend fun banMic(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("ouid") ouid: String, @Field("type") type: String): CommonParseModel<BaseBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/clearMike")
    suspend fun clearMike(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("type") type: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/getUserList")
    suspend fun getUserList(@Field("uid") uid: String, @Field("room_id") room_id: String): CommonParseModel<List<UserInfo>>

    /**
     * Same user list type as getUserList, but keyed on room_id alone.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/getRoomUidList")
    suspend fun getRoomUidList(@Field("room_id") room_id: String): CommonParseModel<List<UserInfo>>

    @TTService
    @FormUrlEncoded
    @POST("voice/followChat")
    suspend fun followChat(@Field("uid") uid: String, @Field("room_id") room_id: String): CommonParseModel<FollowResultBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/getTextStatus")
    suspend fun getTextStatus(@Field("uid") uid: String, @Field("room_id") room_id: String): CommonParseModel<TextStatusBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/getRedPacketBase")
    suspend fun getRedPacketBase(@Field("room_id") room_id: String): CommonParseModel<RedPacketBaseBean>

    /**
     * amount and count are strings the client does not parse, e.g. amount "100" and count "5", and
     * the text goes as say_text.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/sendRedPacket")
    suspend fun sendRedPacket(@Field("room_id") room_id: String, @Field("amount") amount: String, @Field("count") count: String,
                              @Field("say_text") say_text: String): CommonParseModel<RedPacketBean>

    /**
     * Opening answers with the same RedPacketBean type as sending.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/openRedPacket")
    suspend fun openRedPacket(@Field("room_id") room_id: String, @Field("id") id: String): CommonParseModel<RedPacketBean>

    /**
     * The answer parses as LiveFinishBean, which RoomReposity.closeLive returns as data.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/closeLive")
    suspend fun closeLive(@Field("room_id") room_id: String): CommonParseModel<LiveFinishBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/setBlack")
    suspend fun setBlack(@Field("uid") uid: String, @Field("ouid") ouid: String, @Field("room_id") room_id: String, @Field("type") type: String): CommonParseModel<Any>

    /**
     * Both uid and ouid go out; RoomReposity's kickUser and kickOutRoom both post here.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/kickUser")
    suspend fun kickUser(@Field("room_id") room_id: String, @Field("ouid") ouid: String, @Field("uid") uid: String): CommonParseModel<Any>

    /**
     * page and size are strings, e.g. page "1" and size "20"; data is an ArrayList of MsgBean.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/msgList")
    suspend fun msgList(@Field("room_id") room_id: String, @Field("uid") uid: String, @Field("page") page: String, @Field("size") size: String, @Field("type") type: String): CommonParseModel<ArrayList<MsgBean>>

    @TTService
    @POST("voice/getHatAddress")
    suspend fun getHatAddress(): CommonParseModel<List<String>>

    @TTService
    @FormUrlEncoded
    @POST("voice/applyMicByRoomId")
    suspend fun applyMicByRoomId(@Field("room_id") room_id: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/chatReport")
    suspend fun chatReport(@Field("room_id") room_id: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/setWheatDownTime")
    suspend fun setWheatDownTime(@Field("uid") uid: String, @Field("time") time: String, @Field("room_id") room_id: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/uploadText")
    suspend fun uploadText(@Field("room_id") room_id: String, @Field("content") content: String): CommonParseModel<UploadTextBean>

    /**
     * This and the other PK routes key on host_uid rather than room_id.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/enterPunishment")
    suspend fun enterPunishment(@Field("host_uid") host_uid: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/getEnterRoomInfo")
    suspend fun getEnterRoomInfo(@Field("room_id") room_id: String): CommonParseModel<EnterRoomBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/getPkConfig")
    suspend fun getPkConfig(@Field("host_uid") host_uid: String): CommonParseModel<PkConfigInfo>

    @TTService
    @FormUrlEncoded
    @POST("voice/getPkTeamInfo")
    suspend fun getPkTeamInfo(@Field("host_uid") host_uid: String): CommonParseModel<PkInfo>

    /**
     * Sends five fields; platform arrives here already as a string.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/getBannerList")
    suspend fun getBannerList(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("position") position: String, @Field("type") type: String, @Field("platform") platform: String): CommonParseModel<List<BannerBean>>

    @TTService
    @FormUrlEncoded
    @POST("voice/pitMikeInfo")
    suspend fun pitMikeInfo(@Field("room_id") room_id: String): CommonParseModel<PitMikeBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/radioHourInfo")
    suspend fun radioHourInfo(@Field("room_id") room_id: String): CommonParseModel<RadioHourInfoBean>

    @TTService
    @FormUrlEncoded
    @POST("voice/stayReport")
    suspend fun stayReport(@Field("room_id") room_id: String): CommonParseModel<AppearBean>

    /**
     * Only room_id is sent, with no uid field.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/superRoomClose")
    suspend fun superRoomClose(@Field("room_id") room_id: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/getApplyInfoList")
    suspend fun getApplyInfoList(@Field("room_id") room_id: String): CommonParseModel<ApplyInfoList>

    /**
     * RoomReposity wraps this in a one-shot Flow rather than returning the model directly.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/getRoomSingleInfo")
    suspend fun getRoomSingleInfo(@Field("room_id") room_id: String, @Field("uid") uid: String): CommonParseModel<SingleUserInfo>

    /**
     * ouid is the user whose card is shown and uid is the viewer:
     * RoomReposity.getRoomUserInfo(uid, myUid, roomId) sends its uid as ouid and myUid as uid.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/getUinfo")
    suspend fun getUinfo(@Field("ouid") ouid: String, @Field("uid") uid: String, @Field("room_id") room_id: String): CommonParseModel<UinfoModel>

    @TTService
    @FormUrlEncoded
    @POST("voice/endPk")
    suspend fun endPk(@Field("host_uid") host_uid: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/endPunishment")
    suspend fun endPunishment(@Field("host_uid") host_uid: String): CommonParseModel<Any>

    /**
     * Sends only status, with no room or user field.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/diversionSwitch")
    suspend fun diversionSwitch(@Field("status") status: String): CommonParseModel<DiversionSwitchModel>

    /**
     * status is a string passed through unchanged from setChatStatus.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/setChatStatus")
    suspend fun setChatStatus(@Field("uid") uid: String, @Field("room_id") room_id: String, @Field("status") status: String): CommonParseModel<Any>

    /**
     * Field order is room_id, ouid, uid, unlike getPitHouse, which puts uid first; RoomReposity's
     * three hostMicCtrl variants all post here.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/hostMicCtrl")
    suspend fun hostMicCtrl(@Field("room_id") room_id: String, @Field("ouid") ouid: String, @Field("uid") uid: String): CommonParseModel<Any>

    /**
     * Answers with PkInfo, the same type getPkTeamInfo returns.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/startPk")
    suspend fun startPk(@Field("host_uid") host_uid: String, @Field("time") time: String, @Field("punishment") punishment: String): CommonParseModel<PkInfo>

    /**
     * The answer parses as PkSyncTimeBean.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/syncPkTime")
    suspend fun syncPkTime(@Field("host_uid") host_uid: String): CommonParseModel<PkSyncTimeBean>

    /**
     * No room_id here: the report names only uid, ouid, content and type.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/reportChat")
    suspend fun reportChat(@Field("uid") uid: String, @Field("ouid") ouid: String, @Field("content") content: String, @Field("type") type: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/banUser")
    suspend fun banUser(@Field("room_id") room_id: String, @Field("ouid") ouid: String, @Field("type") type: String, @Field("uid") uid: String): CommonParseModel<Any>

    /**
     * No room_id either, and source is sent as the caller gives it.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/followUser")
    suspend fun followUser(@Field("uid") uid: String, @Field("type") type: String, @Field("ouid") ouid: String, @Field("source") source: String): CommonParseModel<Any>

    @TTService
    @FormUrlEncoded
    @POST("voice/addPkTime")
    suspend fun addPkTime(@Field("host_uid") host_uid: String): CommonParseModel<Any>

    /**
     * Only room_id is sent; the answer parses as BaseBean, and RoomReposity returns its data.
     */
    @TTService
    @FormUrlEncoded
    @POST("voice/reconnection")
    suspend fun reconnection(@Field("room_id") room_id: String): CommonParseModel<BaseBean>
}
