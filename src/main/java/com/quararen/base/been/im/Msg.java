package com.quararen.base.been.im;

import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.MikeBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.room.RoomPkInfoBean;

import java.util.List;

/** The body of a room IM message: room, text and the users it is from and to. */
public class Msg {
    public String chatId;
    public String roomId;
    public String content;
    public UserInfo fromUserInfo;
    public UserInfo toUserInfo;
    public MikeBean mikeBean;
    /** The gift of a gift message. */
    public GiftItemBean giftBean;
    /** The hall PK a HALL_PK_ENTRANCE message shows. */
    public RoomPkInfoBean roomPkInfo;
    public int state;
    public int uid;
    /** World chat: 0 a normal line, 1 a pinned (paid) one. */
    public int type;
    /** World chat: seconds a pinned line stays on top, or before the sender may send again. */
    public long intervalTime;
    /** World chat: when it was sent, in seconds. */
    public long time;
    /** A gift to several users: who got it. */
    public List<UserInfo> toUsers;
    /** The room a broadcast line is about. */
    public RoomInfo roomInfo;

    /** A room named in a broadcast (egg upgrade, balloon): id, name and the gift count shown. */
    public static class RoomInfo {
        public String roomId;
        public String roomName;
        public String giftNum;
    }

    public String getChatId() {
        return chatId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getContent() {
        return content;
    }

    public List<UserInfo> getToUsers() {
        return toUsers;
    }

    public UserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }
}
