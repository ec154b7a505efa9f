package com.quararen.base.been.im;

import com.quararen.base.been.MikeBean;
import com.quararen.base.been.UserInfo;

/** The body of a room IM message: room, text and the users it is from and to. */
public class Msg {
    public String chatId;
    public String roomId;
    public String content;
    public UserInfo fromUserInfo;
    public UserInfo toUserInfo;
    public MikeBean mikeBean;
    public int state;
    public int uid;

    public UserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }
}
