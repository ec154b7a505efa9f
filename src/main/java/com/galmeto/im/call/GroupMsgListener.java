package com.galmeto.im.call;

import com.galmeto.im.msg.IMMessage;

/**
 * New message of one of the groups the listener was added for.
 */
public interface GroupMsgListener {
    void receiveGroupMsg(IMMessage message, String groupId);
}
