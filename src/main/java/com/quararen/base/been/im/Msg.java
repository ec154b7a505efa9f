package com.quararen.base.been.im;

import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.MikeBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.room.RoomPkInfoBean;

/** The body of a room IM message: room, text and the users it is from and to. */
public class Msg {
    public String chatId;
    public String roomId;
    public String content;
    public UserInfo fromUserInfo;
    public UserInfo toUserInfo;
    public MikeBean mikeBean;
    /** The room a broadcast comes from, and the gift of a gift message. */
    public RoomInfo roomInfo;
    public GiftItemBean giftBean;
    /** The hall PK a HALL_PK_ENTRANCE message shows. */
    public RoomPkInfoBean roomPkInfo;

    public static class RoomInfo {
        public String roomName;
        public String giftNum;
    }
    public int state;
    public int uid;
    /** World chat: 0 a normal line, 1 a pinned (paid) one. */
    public int type;
    /** World chat: seconds a pinned line stays on top, or before the sender may send again. */
    public long intervalTime;
    /** World chat: when it was sent, in seconds. */
    public long time;

    public UserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }
}
