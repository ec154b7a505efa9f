package com.calrovel.live.model;

/**
 * One line of the room's gift list (beside the chat): who, what they did ("送给 X 玫瑰 x3", or a
 * paid danmaku) and the gift's picture. fromType says which room screen the line is shown on.
 */
public class GiftInfoMsgModel {
    public String uid;
    public String nickname;
    public String avatar;
    public String content;
    public String img;
    public int fromType;

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
