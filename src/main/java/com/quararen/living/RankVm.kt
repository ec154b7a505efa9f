package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.RoomRadioCharmRank1Bean
import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.room.HeartPkRankBean
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.frame.mvvm.architecture.BaseReposity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The voice room's rankings: the room's charm/contribution list, the host charm rank, the heart PK rank. */
class RankVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val rankList = MutableLiveData<List<HeartPkRankBean>>()

    /** The heart PK rank of host hostUid's room (rankType "1" red, "2" blue, "3" love-in side). */
    fun loadRank(hostUid: String, rankType: String) {
        launchRequest(this) {
            rankList.value = repositoryOf(this@RankVm, RankReposity::class.java).heartPkRank(hostUid, rankType)
        }
    }

    /** The host charm rank for dateType (0 hour, 1 real time, 2 week, 3 day), with host hostUid's place. */
    fun getAnchorRank(hostUid: String, dateType: Int, callBack: LifeCircleCallBack<RoomRadioCharmRank1Bean>) {
        launchRequest(this) {
            callBack.onSuccess(repositoryOf(this@RankVm, RankReposity::class.java).anchorRank(hostUid, dateType))
        }
    }

    /** Room roomId's list of type (1 charm, 2 contribution), page rank (1..3). */
    fun getRoomRank(roomId: String, type: Int, rank: Int, callBack: LifeCircleCallBack<RoomRankBean>) {
        launchRequest(this) {
            callBack.onSuccess(repositoryOf(this@RankVm, RankReposity::class.java).roomRank(roomId, type, rank))
        }
    }
}

/** The voice room's rank calls (RankReposity). */
interface RankService {
    @FormUrlEncoded
    @POST("voice/heartPkRank")
    suspend fun heartPkRank(@Field("host_uid") hostUid: String, @Field("type") type: String): CommonParseModel<List<HeartPkRankBean>>

    @FormUrlEncoded
    @POST("voice/anchorCharmRank")
    suspend fun anchorRank(@Field("host_uid") hostUid: String, @Field("date_type") dateType: Int): CommonParseModel<RoomRadioCharmRank1Bean>

    @FormUrlEncoded
    @POST("voice/roomRank")
    suspend fun roomRank(@Field("room_id") roomId: String, @Field("type") type: Int, @Field("rank") rank: Int): CommonParseModel<RoomRankBean>
}

/** The rank requests of RankVm; a reply whose code is not 200 throws with its message. */
class RankReposity : BaseReposity<RankService>() {
    suspend fun heartPkRank(hostUid: String, type: String) = apiService.heartPkRank(hostUid, type).unwrap()

    suspend fun anchorRank(hostUid: String, dateType: Int) = apiService.anchorRank(hostUid, dateType).unwrap()

    suspend fun roomRank(roomId: String, type: Int, rank: Int) = apiService.roomRank(roomId, type, rank).unwrap()

    private fun <T> CommonParseModel<T>.unwrap(): T {
        if (code != 200) throw IllegalStateException(message)
        return data
    }
}
