/*
 * Forwards the voice room calls to RoomService. Variants that leave out a uid fill in the current
 * user's uid from UserInfoManager, and Int arguments become the strings the form fields take. Some
 * methods return the whole CommonParseModel and others only its data, so the return type depends
 * on which method is called. Several names send exactly the same request, and pitHouseFlow polls
 * the seat layout as a Flow instead of making a single call.
 */
package com.quararen.base.service.room

import com.quararen.base.been.UserInfo
import com.quararen.base.helper.UserInfoManager
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.quararen.im.been.ActionMsgBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

/**
 * The voice room's requests. Each suspends until the server answers; a refusal (code other than
 * 200) throws a RenovaceException with the server's code and message.
 */
class RoomReposity : BaseReposity<RoomService>() {
    /**
     * page goes out as a query number and type as given; the whole model comes back, with the room
     * list as its data.
     */
    suspend fun roomList(page: Int, type: String) = apiService.roomList(page, type)

    suspend fun joinRoom(roomId: String, password: String, uid: String) = apiService.joinRoom(roomId, password, uid)

    /**
     * Same request as getJoinChatInfo below, under another name.
     */
    suspend fun joinChat(roomId: String) = apiService.getJoinChatInfo(roomId)

    /**
     * Same request as joinRoom, so the two joinChat overloads differ in route and not only in
     * arity.
     */
    suspend fun joinChat(roomId: String, password: String, uid: String) = apiService.joinRoom(roomId, password, uid)

    suspend fun getJoinChatInfo(roomId: String) = apiService.getJoinChatInfo(roomId)

    /**
     * Arguments run (roomId, uid) here but (uid, myUid, roomId) in the overload below, which posts
     * to getUinfo; all are Strings, so a wrong order still compiles.
     */
    suspend fun getRoomUserInfo(roomId: String, uid: String) = apiService.getRoomUserInfo(roomId, uid)

    /** uid's card as myUid sees it in roomId. */
    suspend fun getRoomUserInfo(uid: String, myUid: String, roomId: String) = apiService.getUinfo(uid, myUid, roomId)

    /**
     * The caller supplies uid here, while pitHouseFlow sends the current user instead.
     */
    suspend fun getPitHouse(uid: String, roomId: String) = apiService.getPitHouse(uid, roomId)

    /** The host and seats of roomId, fetched again every 10 s for as long as it is collected. */
    fun pitHouseFlow(roomId: String) = flow {
        // Runs until the collector stops: cancellation takes effect at the next suspension point,
        // and an exception from the request ends the flow and reaches the collector.
        while (true) {
            // The first answer comes at once, and UserInfoManager.uid is read again on each pass,
            // so a change of user shows from the next request.
            emit(apiService.getPitHouse(UserInfoManager.uid, roomId))
            // The wait starts only after emit returns, so requests run 10 s plus request and
            // collection time apart, e.g. about 10.3 s for a 300 ms reply.
            delay(10_000)
        }
    }

    suspend fun getRoomUidList(roomId: String): List<UserInfo> = apiService.getRoomUidList(roomId).data

    suspend fun getHatAddress() = apiService.getHatAddress()

    /**
     * The current user leaves on their own behalf: uid and ouid are both UserInfoManager.uid and
     * type is "1". The four-argument overload lets the caller set all four.
     */
    suspend fun quitRoom(roomId: String) = apiService.quitRoom(UserInfoManager.uid, roomId, UserInfoManager.uid, "1")

    suspend fun quitRoom(uid: String, roomId: String, ouid: String, type: String) = apiService.quitRoom(uid, roomId, ouid, type)

    /**
     * Same defaults as quitRoom(roomId), sent to the leaveRoom route.
     */
    suspend fun leaveRoom(roomId: String) = apiService.leaveRoom(UserInfoManager.uid, roomId, UserInfoManager.uid, "1")

    suspend fun leaveRoom(uid: String, roomId: String, ouid: String, type: String) = apiService.leaveRoom(uid, roomId, ouid, type)

    suspend fun mikeHeart(roomId: String) = apiService.mikeHeart(roomId)

    /**
     * Posts to applyMic, while the three-argument overload after it posts to changeMicStatus with
     * its arguments in another order.
     */
    suspend fun applyMic(uid: String, roomId: String) = apiService.applyMic(uid, roomId)

    /** Seats uid at position (the host's way of putting a user on a seat). */
    suspend fun applyMic(roomId: String, position: String, uid: String) = apiService.changeMicStatus(uid, roomId, position)

    suspend fun applyMicByRoomId(roomId: String) = apiService.applyMicByRoomId(roomId)

    suspend fun getApplyList(roomId: String) = apiService.getApplyList(roomId)

    /**
     * Returns only the ApplyInfoList data, while getApplyList returns the whole model of a user
     * list.
     */
    suspend fun getApplyInfoList(roomId: String) = apiService.getApplyInfoList(roomId).data

    /**
     * position goes out as the index field.
     */
    suspend fun changeMicStatus(uid: String, roomId: String, position: String) = apiService.changeMicStatus(uid, roomId, position)

    suspend fun openMic(uid: String, roomId: String, status: String) = apiService.openMic(uid, roomId, status)

    suspend fun lockMic(uid: String, roomId: String, lockType: String, index: String) = apiService.lockMic(uid, roomId, lockType, index)

    /**
     * lockMic with uid set to the current user.
     */
    suspend fun lockMicByRoom(roomId: String, lockType: String, index: String) = apiService.lockMic(UserInfoManager.uid, roomId, lockType, index)

    /**
     * ouid is sent as its decimal string, e.g. 42 becomes "42", and this one returns the whole
     * model.
     */
    suspend fun banMic(uid: String, roomId: String, ouid: Int, micType: String) = apiService.banMic(uid, roomId, ouid.toString(), micType)

    /**
     * Current-user variant of banMic that returns only the BaseBean data.
     */
    suspend fun banMicByRoom(roomId: String, ouid: Int, micType: String) = apiService.banMic(UserInfoManager.uid, roomId, ouid.toString(), micType).data

    suspend fun clearMike(uid: String, roomId: String, micType: String) = apiService.clearMike(uid, roomId, micType)

    suspend fun hostMicCtrl(roomId: String, ouid: String, uid: String) = apiService.hostMicCtrl(roomId, ouid, uid)

    /**
     * Same request and arguments as hostMicCtrl.
     */
    suspend fun hostMicCtrlDefault(roomId: String, ouid: String, uid: String) = apiService.hostMicCtrl(roomId, ouid, uid)

    /**
     * hostMicCtrl with uid set to the current user.
     */
    suspend fun hostMicCtrlByRoom(roomId: String, ouid: String) = apiService.hostMicCtrl(roomId, ouid, UserInfoManager.uid)

    suspend fun getUserList(uid: String, roomId: String) = apiService.getUserList(uid, roomId)

    suspend fun followChat(uid: String, roomId: String) = apiService.followChat(uid, roomId)

    suspend fun followUser(uid: String, type: String, ouid: String, source: String) = apiService.followUser(uid, type, ouid, source)

    suspend fun getTextStatus(uid: String, roomId: String) = apiService.getTextStatus(uid, roomId)

    suspend fun uploadText(roomId: String, content: String) = apiService.uploadText(roomId, content).data

    suspend fun chatReport(roomId: String) = apiService.chatReport(roomId)

    suspend fun setChatStatus(uid: String, roomId: String, status: String) = apiService.setChatStatus(uid, roomId, status)

    suspend fun setWheatDownTime(uid: String, time: String, roomId: String) = apiService.setWheatDownTime(uid, time, roomId)

    suspend fun getRedPacketBase(roomId: String) = apiService.getRedPacketBase(roomId).data

    /** Sends a red packet of amount coins in count parts to room roomId, with the words sayText on it. */
    suspend fun sendRedPacket(roomId: String, amount: String, count: String, sayText: String) =
        apiService.sendRedPacket(roomId, amount, count, sayText).data

    /** Opens red packet id of room roomId; the answer's amount is what the user got. */
    suspend fun openRedPacket(roomId: String, id: String) = apiService.openRedPacket(roomId, id).data

    suspend fun getEnterRoomInfo(roomId: String) = apiService.getEnterRoomInfo(roomId)

    /**
     * platform is an Int sent as its decimal string.
     */
    suspend fun getBannerList(uid: String, roomId: String, position: String, type: String, platform: Int) =
        apiService.getBannerList(uid, roomId, position, type, platform.toString())

    suspend fun pitMikeInfo(roomId: String) = apiService.pitMikeInfo(roomId)

    suspend fun radioHourInfo(roomId: String) = apiService.radioHourInfo(roomId).data

    suspend fun stayReport(roomId: String) = apiService.stayReport(roomId).data

    /**
     * Builds a cold flow: this call sends nothing, and each collection makes one request and emits
     * its data.
     */
    suspend fun getRoomSingleInfo(roomId: String, uid: String) = flow { emit(apiService.getRoomSingleInfo(roomId, uid).data) }

    suspend fun closeLive(roomId: String) = apiService.closeLive(roomId).data

    suspend fun superRoomClose(roomId: String) = apiService.superRoomClose(roomId)

    suspend fun setBlack(uid: String, ouid: String, roomId: String, type: String) = apiService.setBlack(uid, ouid, roomId, type)

    /**
     * Same request as setBlack.
     */
    suspend fun blackList(uid: String, ouid: String, roomId: String, type: String) = apiService.setBlack(uid, ouid, roomId, type)

    suspend fun kickUser(roomId: String, ouid: String, uid: String) = apiService.kickUser(roomId, ouid, uid)

    /**
     * Same request as kickUser.
     */
    suspend fun kickOutRoom(roomId: String, ouid: String, uid: String) = apiService.kickUser(roomId, ouid, uid)

    suspend fun banUser(roomId: String, ouid: String, type: String, uid: String) = apiService.banUser(roomId, ouid, type, uid)

    suspend fun reportChat(uid: String, ouid: String, content: String, type: String) = apiService.reportChat(uid, ouid, content, type)

    /** The room's public chat history, oldest first. */
    suspend fun msgList(roomId: String, uid: String, page: String, size: String, type: String): ArrayList<ActionMsgBean> =
        ArrayList(apiService.msgList(roomId, uid, page, size, type).data)

    /**
     * status is an Int sent as its decimal string, e.g. 1 as "1".
     */
    suspend fun diversionSwitch(status: Int) = apiService.diversionSwitch(status.toString())

    suspend fun reconnection(roomId: String) = apiService.reconnection(roomId).data

    /**
     * The PK calls below take the host's uid and send it as host_uid, with no room id.
     */
    suspend fun getPkConfig(hostUid: String) = apiService.getPkConfig(hostUid)

    suspend fun getPkTeamInfo(hostUid: String) = apiService.getPkTeamInfo(hostUid)

    suspend fun startPk(hostUid: String, time: String, punishment: String) = apiService.startPk(hostUid, time, punishment)

    suspend fun syncPkTime(hostUid: String) = apiService.syncPkTime(hostUid)

    suspend fun addPkTime(hostUid: String) = apiService.addPkTime(hostUid)

    suspend fun endPk(hostUid: String) = apiService.endPk(hostUid)

    suspend fun endPunishment(hostUid: String) = apiService.endPunishment(hostUid)

    suspend fun enterPunishment(hostUid: String) = apiService.enterPunishment(hostUid)
}
