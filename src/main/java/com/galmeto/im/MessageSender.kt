/*
 * Builds and sends IM messages and runs friend and read-receipt operations through V2TIMManager.
 * Every send method creates a MessageBuilder for a conversation and target id, adds one ElemOption
 * of key-value pairs, and sends it with an optional callback. Each of them writes the action code
 * under "userAction". Several sendMessage overloads also serialize a MsgModel to JSON under "msg"
 * and fill extra flat keys, depending on cmd. unionInvite first records a group or contact id,
 * then checks the friend list. The decision continues in JudgeFriendCallback and
 * UnionInviteCallback. The class holds no fields, so calls share no state.
 */
package com.galmeto.im

import com.quararen.json.JsonUtil
import com.galmeto.base.IMConversationType
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.call.AddFriendListener
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.jvm.internal.Ref

class MessageSender {
    /**
     * Fetches the whole friend list and passes it to JudgeFriendCallback together with this
     * sender, the listener and peerId. The friend decision is made there, asynchronously.
     */
    private fun judgeFriend(peerId: String, addFriendResult: AddFriendListener) = V2TIMManager.getFriendshipManager().getFriendList(JudgeFriendCallback(this, addFriendResult, peerId))
    /**
     * The id is passed to markC2CMessageAsRead as a one-to-one peer id, marking that conversation
     * read. The result goes to SetAllReadMessageCallback.
     */
    fun setAllReadMessage(joinGroupId: String) = V2TIMManager.getMessageManager().markC2CMessageAsRead(joinGroupId, SetAllReadMessageCallback())
    /**
     * Sends a friend request for identifier, filed under a fixed friend group name. The outcome
     * arrives in callBack.
     */
    fun addFriend(identifier: String, callBack: V2TIMValueCallback<V2TIMFriendOperationResult>) {
        val friendApplication = V2TIMFriendAddApplication(identifier)
        friendApplication.setFriendGroup("好友")
        V2TIMManager.getFriendshipManager().addFriend(friendApplication, callBack)
    }

    /**
     * Unlike the other senders, this one constructs ElemOption with the argument 2. The payload
     * carries only userAction and actionParam.
     */
    fun sendCustomMessage(conversation: IMConversationType, strUserId: String, cmd: Int, actionParam: String, callback: V2TIMSendCallback<V2TIMMessage>){
        MessageBuilder(conversation, strUserId)
                .addElemOption(ElemOption(2)
                        .addData("userAction", cmd)
                        .addData("actionParam", actionParam))
                .send(callback)
    }
    /**
     * Always goes to a one-to-one conversation. Sender details come from UserInfoManager, and the
     * !! throws if no user info is loaded. param is sent twice, under "coin" and under "param".
     */
    fun sendInvitePartnerMessage(strUserId: String, cmd: Int, param: String, timValueCallBack: V2TIMSendCallback<V2TIMMessage>){
        MessageBuilder(IMConversationType.C2C, strUserId)
                .addElemOption(ElemOption()
                        .addData("userAction", cmd)
                        .addData("userId", UserInfoManager.getUserId().toString())
                        .addData("nickName", UserInfoManager.getUserInfo()!!.nickname)
                        .addData("headPic", UserInfoManager.getUserInfo()!!.avatar)
                        .addData("coin", param)
                        .addData("param", param))
                .send(timValueCallBack)
    }
    /**
     * When cmd is 268, "msg" carries JSON of a MsgModel built around the text. Any other cmd sends
     * the raw text, e.g. cmd 260 with "hi" puts "hi" under "msg".
     */
    fun sendMessage(conversation: IMConversationType, strUserId: String,cmd: Int,msg: String,
                    userInfo: UserInfoModel, callback: V2TIMSendCallback<V2TIMMessage>?){
            //最终显示的数据
            var msg = msg
            //做Json转换
            if(268 == cmd){
                // MsgMode fills the empty model in place, and the original text is passed to it
                // twice.
                var model = MsgModel()
                model.MsgMode(userInfo.level.toString(),userInfo.charm_level,msg,userInfo.nickname,
                        msg,userInfo.is_viceAgent,userInfo.is_tourist)
                msg = JsonUtil.toJson(model)
            }
            // The profile fields travel as flat keys beside "msg", so receivers can read them
            // without parsing the JSON.
            MessageBuilder(conversation, strUserId)
                    //消息组合
                    .addElemOption(
                            ElemOption()
                                    .addData( "userAction", cmd)
                                    .addData( "userId", userInfo.uid)
                                    .addData( "nickName", userInfo.nickname)
                                    .addData( "headPic", userInfo.avatar)
                                    .addData( "isnewviplabel", userInfo.isnewviplabel)
                                    .addData( "isgoddesslabel", userInfo.isgoddesslabel)
                                    .addData("goddessEffects", userInfo.goddessEffects)
                                    .addData( "msg", msg)
                                    .addData( "goodnum_type", userInfo.goodnum_type)
                                    .addData( "level", userInfo.level)
                                    .addData( "charm_level", userInfo.charm_level)
                                    .addData( "whichEffect", userInfo.whichEffect)
                                    .addData( "is_tourist", userInfo.is_tourist))
                    //开始发送
                    .send(callback)
    }
    /**
     * Reuses general keys for other values: silenceType goes under "nickName", silenceTime under
     * "headPic" and type under "msg". Readers must look under those keys.
     */
    fun sendMessageManager(conversation: IMConversationType, strUserId: String, cmd: Int, uid:String, silenceType: String, silenceTime: String,
                    type: String, timValueCallBack: V2TIMSendCallback<V2TIMMessage>?){
        MessageBuilder(conversation, strUserId)
                .addElemOption(
                        ElemOption()
                                .addData( "userAction", cmd)
                                .addData( "userId", uid)
                                .addData( "nickName", silenceType)
                                .addData( "headPic", silenceTime)
                                .addData( "msg", type))
                .send(timValueCallBack)
    }
    /**
     * The text is sent under "normal_Msg", not "msg".
     */
    fun sendPollen(conversation: IMConversationType, strUserId: String, cmd: Int, nickName: String, msg: String, timValueCallBack: V2TIMSendCallback<V2TIMMessage>?){
        MessageBuilder(conversation, strUserId)
                .addElemOption(
                        ElemOption()
                                .addData( "userAction", cmd)
                                .addData( "nickName", nickName)
                                .addData( "normal_Msg", msg))
                .send(timValueCallBack)
    }
    /**
     * Carries only the action code and a nickname.
     */
    fun sendWelcome(conversation: IMConversationType, strUserId: String, cmd: Int, nickName: String, timValueCallBack: V2TIMSendCallback<V2TIMMessage>?){
        MessageBuilder(conversation, strUserId)
                .addElemOption(
                        ElemOption()
                                .addData( "userAction", cmd)
                                .addData( "nickName", nickName))
                .send(timValueCallBack)
    }
    /**
     * Marks as read the one-to-one conversation with the message's sender.
     */
    fun setReadMessage(timMessage: V2TIMMessage) = V2TIMManager.getMessageManager().markC2CMessageAsRead(timMessage.sender, SetReadMessageCallback())
    /**
     * The Ref holders let UnionInviteCallback read the chosen ids later. Both start empty.
     */
    fun unionInvite(conversation: IMConversationType, joinGroupId: String, message: V2TIMMessage, peerId: String) {
        val groupId = Ref.ObjectRef<String>()
        groupId.element = ""
        val contactValue = Ref.ObjectRef<String>()
        contactValue.element = ""
        // Type "2" stores joinGroupId as groupId, and "3" stores it as contactValue. Any other
        // type leaves both empty; for example, type "2" with "g1" gives groupId "g1" and
        // contactValue "".
        when (conversation.getType()) {
            "2" -> groupId.element = joinGroupId
            "3" -> contactValue.element = joinGroupId
        }
        // The invite handling continues only after the friend list arrives.
        judgeFriend(peerId, UnionInviteCallback(this,message,groupId,contactValue,joinGroupId))
    }
    /**
     * The send result goes to callback; with null it is not reported.
     */
    fun sendMessage(conversation: IMConversationType, strUserId: String,cmd: Int,msg: String,
                    callback: V2TIMSendCallback<V2TIMMessage>?){
        // Sends just the action code and text, with no sender profile.
        MessageBuilder(conversation, strUserId)
                .addElemOption(
                        ElemOption()
                                .addData( "userAction", cmd)
                                .addData( "msg", msg))
                .send(callback)
    }

    fun sendMessage(conversation: IMConversationType, strUserId: String,cmd: Int,userInfo: UserInfoModel,
                    normal: String, liveUid: String, timValueCallBack: V2TIMSendCallback<V2TIMMessage>){
        var elemOption = ElemOption()
                .addData( "userAction", cmd)
                .addData( "userId", userInfo.uid)
                .addData( "nickName", userInfo.nickname)
                .addData( "headPic", userInfo.avatar)
                .addData( "vipLevel", userInfo.vip_level)
                .addData( "isnewviplabel", userInfo.isnewviplabel)
                .addData( "isgoddesslabel", userInfo.isgoddesslabel)
                .addData( "goodnum_type", userInfo.goodnum_type)
        // Stays empty unless cmd is 266. "msg" is still set afterwards, so other cmds send JSON of
        // a default MsgModel.
        var messageData : MsgModel = MsgModel()
        if(266 == cmd){
            messageData.MsgMode(userInfo.level.toString(),userInfo.charm_level,userInfo.uid.toString(),
                    liveUid,normal,userInfo.vip_level)
            // addData is chained on the existing option, so these keys join the same payload.
            elemOption.addData( "level", userInfo.level)
                    .addData( "charm_level", userInfo.charm_level)
                    .addData( "n_SendUid", userInfo.uid)
                    .addData( "normal_Msg", normal)
                    .addData( "n_Followuid", liveUid)
        }
        elemOption.addData("msg", JsonUtil.toJson(messageData))
        MessageBuilder(conversation, strUserId)
                .addElemOption(elemOption)
                .send(timValueCallBack)
    }
    /**
     * The enter and room models are optional. When either is missing, the safe calls pass null as
     * the values for the fans, newLabel and topPK keys.
     */
    fun sendMessage(conversation: IMConversationType, strUserId: String,cmd: Int,userInfo: UserInfoModel, normal: String,
                    whisper_cmd: String?, whisperToId: String?, sendToName: String?, atString: String?,
                    enterModel: NewEnterModel?,
                    roomInfoModel: RoomInfoModel?,
                    timValueCallBack: V2TIMSendCallback<V2TIMMessage>?){
            var elemOption = ElemOption()
                    .addData( "userAction", cmd)
                    .addData( "userId", userInfo.uid)
                    .addData( "nickName", userInfo.nickname)
                    .addData( "headPic", userInfo.avatar)
                    .addData( "isnewviplabel", userInfo.isnewviplabel)
                    .addData( "isgoddesslabel", userInfo.isgoddesslabel)
                    .addData( "goodnum_type", userInfo.goodnum_type)
                    .addData( "fans_level", enterModel?.fans?.fans_level)
                    .addData( "fans_name", enterModel?.fans?.fans_Name)
                    .addData( "newLabel", enterModel?.newLabel)
                    .addData( "topPK", roomInfoModel?.topPK)
                    .addData( "topPK_user", roomInfoModel?.topPK_user)
            // cmd 261 fills this default instance through MsgMode, while 262, 260 and 265 replace
            // it with a constructed one. Any other cmd serializes the default model.
            var messageData : MsgModel = MsgModel()
            if(261 == cmd){
                messageData.MsgMode(userInfo.level.toString(),userInfo.charm_level,normal,
                        userInfo.nickname,userInfo.vip_level,userInfo.is_viceAgent,userInfo.is_tourist)
                elemOption.addData( "normal_Msg", normal)
                        .addData( "enterRoom", userInfo.nickname)
                        .addData( "level", userInfo.level)
                        .addData( "charm_level", userInfo.charm_level)
                        .addData( "is_tourist", userInfo.is_tourist)
            }else if(262 == cmd){
                messageData = MsgModel(userInfo.level.toString(),userInfo.charm_level,normal,
                        userInfo.is_tourist)
                elemOption.addData( "level", userInfo.level)
                        .addData( "charm_level", userInfo.charm_level)
                        .addData( "normal_Msg", normal)
                        .addData( "is_tourist", userInfo.is_tourist)
            }else if(260 == cmd){
                messageData = MsgModel(userInfo.level.toString(),userInfo.charm_level,
                       userInfo.vip_level,normal,whisper_cmd,whisperToId,sendToName,atString,userInfo.is_tourist)
                // For cmd 260 the nickname goes under "n_loveMsg". Only this overload adds
                // "speak_type", taken from the fans data.
                elemOption.addData( "n_loveMsg", userInfo.nickname)
                        .addData( "level", userInfo.level)
                        .addData( "charm_level", userInfo.charm_level)
                        .addData( "speak_type", enterModel?.fans?.speak_type)
                        .addData( "normal_Msg", normal)
                        .addData( "is_tourist", userInfo.is_tourist)
            }else if(265 == cmd){
                // cmd 265 changes only the JSON under "msg" and adds no flat keys.
                messageData = MsgModel(userInfo.level.toString(),userInfo.charm_level,
                        userInfo.vip_level.toString(), normal, userInfo.nickname.toString())
            }
            // Runs after the branch, so "msg" is present for every cmd.
            elemOption.addData( "msg", JsonUtil.toJson(messageData))

            MessageBuilder(conversation, strUserId)
                    .addElemOption(elemOption)
                    .send(timValueCallBack)
    }
    /**
     * Mirrors the overload above without enter and room models, so it sends no fans, newLabel,
     * topPK or speak_type keys.
     */
    fun sendMessage(conversation: IMConversationType, strUserId: String,cmd: Int,userInfo: UserInfoModel,
                    normal: String, whisper_cmd: String?, whisperToId: String?, sendToName: String?, atString: String?, timValueCallBack: V2TIMSendCallback<V2TIMMessage>?){
        var elemOption = ElemOption()
                    .addData( "userAction", cmd)
                    .addData( "userId", userInfo.uid)
                    .addData( "nickName", userInfo.nickname)
                    .addData( "headPic", userInfo.avatar)
                    .addData( "isnewviplabel", userInfo.isnewviplabel)
                    .addData( "isgoddesslabel", userInfo.isgoddesslabel)
                    .addData( "goodnum_type", userInfo.goodnum_type);
        var messageData : MsgModel = MsgModel()
        if(261 == cmd){
            messageData.MsgMode(userInfo.level.toString(),userInfo.charm_level,normal,
                    userInfo.nickname,userInfo.vip_level,userInfo.is_viceAgent,userInfo.is_tourist)
            elemOption.addData( "normal_Msg", normal)
                    .addData( "enterRoom", userInfo.nickname)
                    .addData( "level", userInfo.level)
                    .addData( "charm_level", userInfo.charm_level)
                    .addData( "is_tourist", userInfo.is_tourist)
        }else if(262 == cmd){
            messageData = MsgModel(userInfo.level.toString(),userInfo.charm_level,normal,
                    userInfo.is_tourist)
                        elemOption.addData( "level", userInfo.level)
                                .addData( "charm_level", userInfo.charm_level)
                                .addData( "normal_Msg", normal)
                                .addData( "is_tourist", userInfo.is_tourist)
        }else if(260 == cmd){
            // Same argument order as the 260 case above: level as text, charm level, vip level,
            // the text, then the whisper and mention fields.
            messageData = MsgModel(userInfo.level.toString(),userInfo.charm_level,userInfo.vip_level,normal,whisper_cmd,whisperToId,sendToName,atString,userInfo.is_tourist)
            elemOption.addData( "n_loveMsg", userInfo.nickname)
                    .addData( "level", userInfo.level)
                    .addData( "charm_level", userInfo.charm_level)
                    .addData( "normal_Msg", normal)
                    .addData( "is_tourist", userInfo.is_tourist)
        }else if(265 == cmd){
            messageData = MsgModel(userInfo.level.toString(),userInfo.charm_level,userInfo.vip_level.toString(),normal,userInfo.nickname.toString())
        }
        // Serializes whichever MsgModel the branches left, the default one when cmd matches none
        // of them.
        elemOption.addData( "msg", JsonUtil.toJson(messageData))
        MessageBuilder(conversation, strUserId)
                .addElemOption(elemOption)
                .send(timValueCallBack)
    }

}
