package com.galmeto.im.call;

import com.galmeto.im.msg.IMMessage;

/**
 * System event of a group: a null message means the group was dismissed, context then names who did
 * it; otherwise the message carries the custom data pushed by the server.
 */
public interface GroupSystemMsgListener {
    void receiveGroupSystemMsg(IMMessage message, String groupId, String context);
}
