package com.galmeto.im.call;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * Room group messages as IMManager hands them to a live room.
 */
public interface TCChatRoomListener {
    void onReceiveRoomGroupMsg(int userAction, String data, V2TIMUserFullInfo sender, String groupId);

    void onGroupDelete(String groupId, String opUserId);

    void onReceiveRoomSystemMsg(String data, String groupId);
}
